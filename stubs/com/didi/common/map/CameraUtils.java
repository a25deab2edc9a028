/*
 * Stand-in for the map SDK's camera helper (outside code that no registry serves): pads the map
 * and moves its camera to a point at a zoom, then runs the callback.
 */
package com.didi.common.map;

import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;

public final class CameraUtils {
    private CameraUtils() {
    }

    /** Does nothing while there is no map. */
    public static void moveCamera(DidiMap map, boolean animate, float zoom, LatLng target, MapPadding padding, Runnable onEnd) {
        if (map == null || target == null) {
            return;
        }
        if (padding != null) {
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        if (animate) {
            map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, 0f, 0f)));
        } else {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, zoom, 0f, 0f)));
        }
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
