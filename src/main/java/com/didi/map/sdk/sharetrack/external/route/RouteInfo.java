/*
 * Mutable holder for one route update: a LocationFix route, a RoutePoint list, a destination and
 * an index range. Each is set and read independently, with no validation.
 */
package com.didi.map.sdk.sharetrack.external.route;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;

import java.util.List;

public class RouteInfo {
    private int startIndex;
    private int endIndex;
    private LocationFix route;
    private List<RoutePoint> points;
    private LatLng destination;

    public void setRoute(LocationFix route) {
        this.route = route;
    }

    public void setDestination(LatLng destination) {
        this.destination = destination;
    }

    public LatLng getDestination() {
        return destination;
    }

    public void setPoints(List<RoutePoint> points) {
        this.points = points;
    }

    public List<RoutePoint> getPoints() {
        return points;
    }

    /**
     * Stores both bounds as given, without checking that start ≤ end or that either lies inside
     * the route. Only the start has a getter, and it is 0 until set.
     */
    public void setIndexRange(int start, int end) {
        this.startIndex = start;
        this.endIndex = end;
    }

    public LocationFix getRoute() {
        return route;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
