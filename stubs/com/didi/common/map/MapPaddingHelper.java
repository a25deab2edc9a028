/*
 * Stand-in for the map SDK's padding helper (outside code that no registry serves): sets the
 * map's padding (keeping the camera where it is, there is no animation to run) and then runs the
 * callback.
 */
package com.didi.common.map;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;

public final class MapPaddingHelper {
    private MapPaddingHelper() {
    }

    /** Does nothing while there is no map; a null padding leaves the map's as it is. */
    public static void setPadding(DidiMap map, boolean animate, LatLng center, MapPadding padding, Float zoom, Runnable onEnd) {
        if (map == null) {
            return;
        }
        if (padding != null) {
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
