package com.didi.common.map.listener;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a listener for touches on the map and for the map settling after a camera move. A handler returns true to consume the touch. */
public interface OnMapGestureListener {
    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onLongPress(float x, float y);

    default boolean onScroll(float x, float y) {
        return false;
    }

    boolean onFling(float x, float y);

    default void onMapStable() {
    }

    /** A finger moved on the map. */
    default boolean onMove(float x, float y) {
        return false;
    }

    /** A gesture ended. */
    default void onGestureEnd() {
    }
}
