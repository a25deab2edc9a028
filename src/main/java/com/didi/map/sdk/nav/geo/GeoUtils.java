package com.didi.map.sdk.nav.geo;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Distances (metres) and headings (degrees from north, 0..360) for the car's moves along a route. */
public final class GeoUtils {
    private GeoUtils() {
    }

    public static float distanceBetween(LatLng from, LatLng to) {
        return (float) com.didi.common.map.util.GeoUtils.computeDistanceBetween(from, to);
    }

    /** The length of the route from one route point to another. */
    public static float routeDistance(List<LatLng> route, int fromIndex, int toIndex) {
        float length = 0;
        for (int i = Math.max(0, fromIndex); i < toIndex && i + 1 < route.size(); i++) {
            length += distanceBetween(route.get(i), route.get(i + 1));
        }
        return length;
    }

    public static float polylineLength(List<LatLng> points) {
        return routeDistance(points, 0, points.size() - 1);
    }

    public static float bearingBetween(LatLng from, LatLng to) {
        float heading = (float) com.didi.common.map.util.GeoUtils.computeHeading(from, to);
        return heading < 0 ? heading + 360 : heading;
    }
}
