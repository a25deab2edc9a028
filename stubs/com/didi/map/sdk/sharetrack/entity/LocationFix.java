package com.didi.map.sdk.sharetrack.entity;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Stand-in for the share-track library (outside code that no registry serves): a route fix: the route, its points and what is left of it. */
public class LocationFix {
    private List<RouteNode> routeNodes;
    private String routeTag;
    private String routeName;
    private LatLng endPoint;
    private List<LatLng> route;
    private List<RoutePoint2> steps;
    private List<RouteSegment2> routeSegments;
    private com.didi.map.sdk.proto.driver_gl.PickupHint pickupHint;
    private String edaText;
    private String routeKey;
    private String routeId = "0";
    private boolean autoRefresh;
    private boolean passengerModified;
    private String eda;
    private int eta;

    public LocationFix() {
    }

    /** The fix of a planned route: its points, steps, segments, end and pickup hint. */
    public LocationFix(com.didi.map.sdk.sharetrack.navdata.RouteDataSource source) {
        route = source.getRoutePoints();
        steps = source.getSegments();
        routeSegments = source.getRouteSegments();
        endPoint = source.getDestination();
        pickupHint = source.getPickupHint();
    }

    /** The route point index of the first way point (the pickup), or -1 without one. */
    public int getFirstIndex() {
        return steps == null || steps.isEmpty() ? -1 : steps.get(0).coorIndex;
    }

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

    /** The route's points, as the street view follows them. */
    public List<LatLng> getRoute() {
        return route;
    }

    public List<RouteSegment2> getRouteSegments() {
        return routeSegments;
    }

    public List<RoutePoint2> getSteps() {
        return steps;
    }

    public com.didi.map.sdk.proto.driver_gl.PickupHint getPickupHint() {
        return pickupHint;
    }

    public String getEdaText() {
        return edaText;
    }

    /** The route's id as the route service writes it (text); "0" before a route came. */
    public String getRouteIdString() {
        return routeId;
    }

    public String getRouteKey() {
        return routeKey;
    }

    /** The route's distance in metres, as the route service writes it (text). */
    public String getEda() {
        return eda;
    }

    /** The route's time in minutes. */
    public int getEta() {
        return eta;
    }

    public int getPointCount() {
        return route == null ? 0 : route.size();
    }

    /** Whether the passenger changed the route (a via point or the destination). */
    public boolean isPassengerModified() {
        return passengerModified;
    }

    /** Whether the light navigation bar refreshes this route by itself. */
    public boolean needsAutoRefresh() {
        return autoRefresh;
    }
}
