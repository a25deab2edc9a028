/*
 * Stand-in for the share-track SDK's route segment (com.didi.map.sdk.sharetrack.entity), outside
 * code that no registry serves: one segment of a planned route, handed to the arrow drawers.
 */
package com.didi.map.sdk.sharetrack.entity;

public class RouteSegment2 {
}
