/*
 * Stand-in for the share-track SDK's traffic segment (com.didi.map.sdk.sharetrack.entity), outside
 * code that no registry serves: a stretch of the route with its traffic state.
 */
package com.didi.map.sdk.sharetrack.entity;

public class TrafficSegment {
}
