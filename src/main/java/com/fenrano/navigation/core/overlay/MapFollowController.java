package com.fenrano.navigation.core.overlay;

import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;

public final class MapFollowController {
    private DidiMapExt mapExt;
    private boolean locked = false;

    /**
     * Keeps the provided map if it supports the extended interface and moves the camera to the position.
     *
     * @param position
     * @param map
     */
    public void updateMap(LatLng position, DidiMap map) {
        // A map that is not DidiMapExt leaves the earlier mapExt in place, and that map is still
        // moved.
        if (map instanceof DidiMapExt) {
            mapExt = (DidiMapExt) map;
        }
        if (mapExt == null) {
            return;
        }
        moveCamera(position);
    }

    private void moveCamera(LatLng position) {
        if (mapExt != null) {
            // position must be non-null.
            mapExt.f().a(new com.didi.map.outer.model.LatLng(position.latitude, position.longitude));

            // The locked state is applied again after every move.
            if (locked) {
                mapExt.f().c(true);
            }
        }
    }

    /**
     * Switches the locked state and applies it to the map when it changes.
     *
     */
    public void setLocked(boolean locked) {
        // The value is stored even when no map is held yet. A true value is applied on the next
        // move.
        if (this.locked == locked) {
            return;
        }
        this.locked = locked;
        if (mapExt != null) {
            mapExt.f().c(locked);
        }
    }
}
