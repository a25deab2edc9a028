/*
 * Stand-in for the share-track SDK's route point (com.didi.map.sdk.sharetrack.entity), outside code
 * that no registry serves: a point of the order's route (pickup, stop, destination).
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class RoutePoint {
    public LatLng position;
}
