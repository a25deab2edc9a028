package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map SDK (a renderer that is not rebuilt): point arithmetic on the map. */
public class LatLngUtils {
    /** The mirror of point through center. */
    public static LatLng symmetricPoint(LatLng point, LatLng center) {
        if (point == null || center == null) {
            return point;
        }
        return new LatLng(2 * center.latitude - point.latitude, 2 * center.longitude - point.longitude);
    }
}
