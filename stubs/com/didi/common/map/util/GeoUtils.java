/*
 * Stand-in for the map SDK's geometry helpers (com.didi.common.map.util.GeoUtils), outside code
 * that no registry serves: great-circle distance on a spherical earth.
 */
package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

public final class GeoUtils {
    private static final double EARTH_RADIUS_METERS = 6378137.0;

    private GeoUtils() {
    }

    /** Distance in meters between two points (haversine). */
    public static double getDistance(LatLng a, LatLng b) {
        return computeDistanceBetween(a, b);
    }

    /** Distance in meters between two points (haversine). */
    public static double computeDistanceBetween(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
