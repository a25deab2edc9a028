package com.didi.map.sdk.nav.car;

import com.didi.common.map.MapController;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.geo.GeoUtils;

/** Headings of the car's moves against the map camera. */
public final class HeadingUtils {
    private HeadingUtils() {
    }

    /** The turn, in whole degrees within -180..180, from the camera's bearing to the move's heading. */
    public static int computeHeadingTarget(MapController map, LatLng start, LatLng end) {
        if (map == null || map.getCameraPosition() == null || start == null || end == null) {
            return 0;
        }
        float delta = GeoUtils.bearingBetween(start, end) - map.getCameraPosition().bearing;
        delta = ((delta % 360) + 540) % 360 - 180;
        return Math.round(delta);
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }
}
