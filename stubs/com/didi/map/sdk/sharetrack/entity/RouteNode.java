package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

/** Stand-in for the share-track library (outside code that no registry serves): a point of the order on a route fix, with its type. */
public class RouteNode {
    public LatLng position;
    public int type;
}
