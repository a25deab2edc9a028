package com.didi.map.outer.map;

import com.didi.map.outer.model.CameraPosition;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a camera update (short name): a new position, the screen point it centres on, or a scroll. */
public class a_2 {
    final CameraPosition position;
    final float focusX;
    final float focusY;
    final float scrollX;
    final float scrollY;

    a_2(CameraPosition position, float focusX, float focusY, float scrollX, float scrollY) {
        this.position = position;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }
}
