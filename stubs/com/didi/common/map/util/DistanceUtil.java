/*
 * Stand-in for the map SDK's distance helper (com.didi.common.map.util), outside code that no
 * registry serves: the length of a polyline in metres, through GeoUtils.
 */
package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

import java.util.List;

public final class DistanceUtil {

    private DistanceUtil() {
    }

    public static double getPolylineDistance(List<LatLng> points) {
        return points == null ? 0 : GeoUtils.computeLength(points);
    }
}
