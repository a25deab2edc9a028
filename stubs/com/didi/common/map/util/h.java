/*
 * Stand-in for the map SDK's coordinate check (com.didi.common.map.util.h, a scrambled name),
 * outside code that no registry serves: a() tells whether a LatLng is a usable coordinate.
 */
package com.didi.common.map.util;

import com.didi.common.map.model.LatLng;

public final class h {
    private h() {
    }

    /** True for a non-null point inside the valid latitude and longitude ranges, other than 0,0. */
    public static boolean a(LatLng latLng) {
        if (latLng == null || Double.isNaN(latLng.latitude) || Double.isNaN(latLng.longitude)) {
            return false;
        }
        if (latLng.latitude == 0 && latLng.longitude == 0) {
            return false;
        }
        return Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }
}
