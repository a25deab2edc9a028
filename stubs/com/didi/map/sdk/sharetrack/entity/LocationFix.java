package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the share-track library (outside code that no registry serves): a route fix: the route, its points and what is left of it. */
public class LocationFix {
    private List<RouteNode> routeNodes;
    private String routeTag;
    private String routeName;
    private LatLng endPoint;

    public List<RouteNode> getRouteNodes() {
        return routeNodes;
    }

    public String getRouteTag() {
        return routeTag;
    }

    public String getRouteName() {
        return routeName;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }
}
