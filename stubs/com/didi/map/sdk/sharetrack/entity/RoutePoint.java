/*
 * Stand-in for the share-track SDK's route point (com.didi.map.sdk.sharetrack.entity), outside code
 * that no registry serves: a point of the order's route (pickup, stop, destination).
 */
package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

public class RoutePoint {
    public LatLng position;
    /** The map router's converter fills these: id, display name, point type, the point, source. */
    public long id;
    public String name;
    public int type;
    public LatLng point;
    public int source;
    /** The point's place in the order's route and its street address. */
    public int index;
    public String address;
}
