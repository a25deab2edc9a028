/*
 * Stand-in for the share-track SDK's matched point (com.didi.map.sdk.sharetrack.entity), outside
 * code that no registry serves: the car's position as matched onto the route.
 */
package com.didi.map.sdk.sharetrack.entity;

public class MatchedPoint {
}
