package com.didi.map.core.base;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): told when the map's scale changes, by any amount or across a whole level. */
public interface OnMapScaleChangedListener {

    enum ScaleChangedType {
        SCALE_CHANGED, SCALE_LEVEL_CHANGED
    }

    void onScaleChanged(ScaleChangedType type);
}
