package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the camera update factory (short name). */
public final class b {
    private b() {
    }

    /** Moves to the position. */
    public static a_2 a(CameraPosition position) {
        return new a_2(position, 0.5f, 0.5f, 0, 0);
    }

    /** Moves to the position with the target at the given screen fraction. */
    public static a_2 a(CameraPosition position, float focusX, float focusY) {
        return new a_2(position, focusX, focusY, 0, 0);
    }

    /** Moves to the position, to be animated. */
    public static a_2 b(CameraPosition position) {
        return new a_2(position, 0.5f, 0.5f, 0, 0);
    }

    /** Fits the position. */
    public static a_2 c(CameraPosition position) {
        return new a_2(position, 0.5f, 0.5f, 0, 0);
    }

    /** Scrolls by pixels. */
    public static a_2 b(float x, float y) {
        return new a_2(null, 0.5f, 0.5f, x, y);
    }
}
