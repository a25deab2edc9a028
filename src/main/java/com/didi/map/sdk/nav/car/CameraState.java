package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

/**
 * Where the car stands for the navigation camera: its location, the index of the route point it is
 * bound to (-1 when not bound), its offset along that route segment in metres, and whether the
 * location was matched to the route.
 */
public class CameraState {
    public LatLng location;
    public int segmentIndex = -1;
    public int shapeOffset;
    public boolean matched;

    public CameraState() {
    }

    public CameraState(LatLng location, int segmentIndex, int shapeOffset, boolean matched) {
        this.location = location;
        this.segmentIndex = segmentIndex;
        this.shapeOffset = shapeOffset;
        this.matched = matched;
    }

    /** The same location, route point and offset as the other state. */
    public boolean isSameAs(CameraState other) {
        return other != null && segmentIndex == other.segmentIndex && shapeOffset == other.shapeOffset
                && (location == null ? other.location == null : location.equals(other.location));
    }
}
