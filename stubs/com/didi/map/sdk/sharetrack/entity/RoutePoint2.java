/*
 * Stand-in for the share-track SDK's route step (com.didi.map.sdk.sharetrack.entity), outside code
 * that no registry serves: a step of a searched route and the index of the way point it leads to,
 * with that way point's route point index and position.
 */
package com.didi.map.sdk.sharetrack.entity;

public class RoutePoint2 {
    public int index = -1;
    public int coorIndex;
    public com.didi.common.map.model.LatLng latLng;
}
