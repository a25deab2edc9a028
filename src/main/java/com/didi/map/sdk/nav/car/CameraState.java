package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

/**
 * Where the car stands for the navigation camera: its location, the index of the route point it is
 * bound to (-1 when not bound), its offset along that route segment in metres, and whether the
 * location was matched to the route.
 */
public class CameraState {
    public LatLng location;
    public int index = -1;
    public int offset;
    public boolean matched;

    public CameraState() {
    }

    public CameraState(LatLng location, int segmentIndex, int shapeOffset, boolean matched) {
        this.location = location;
        this.index = segmentIndex;
        this.offset = shapeOffset;
        this.matched = matched;
    }

    /** The same location, route point and offset as the other state. */
    public boolean isSameAs(CameraState other) {
        return other != null && index == other.index && offset == other.offset
                && (location == null ? other.location == null : location.equals(other.location));
    }

    /** The route point and offset under the names the inertia engine wrapper reads. */
    public int getSegmentIndex() {
        return index;
    }

    public int getShapeOffset() {
        return offset;
    }

    /** The state as an animation frame: the point bound to the route, its segment and offset. */
    public AnimationFrame toFrame() {
        return new AnimationFrame(location, index, offset);
    }
}
