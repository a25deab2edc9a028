package com.didi.map.sdk.nav.car;

import com.didi.common.map.MapController;

/**
 * The navigation camera's zoom range, as the car navigator keeps it: the upper bound is the
 * farthest zoom (15), the lower bound the closest (18).
 */
public final class CameraHelper {
    private CameraHelper() {
    }

    public static double getUpperBound(MapController map) {
        return 15;
    }

    public static double getLowerBound(MapController map) {
        return 18;
    }
}
