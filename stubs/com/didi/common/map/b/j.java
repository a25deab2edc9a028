package com.didi.common.map.b;

import com.didi.common.map.listener.OnMapGestureListener;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the gesture listener under its short names, which stand for the named handlers of OnMapGestureListener. */
public interface j extends OnMapGestureListener {
    /** onMapStable */
    void a();

    /** onSingleTap */
    boolean a(float x, float y);

    /** onDown */
    boolean b(float x, float y);

    /** onUp */
    boolean c(float x, float y);

    /** onDoubleTap */
    boolean d(float x, float y);

    /** onLongPress */
    boolean e(float x, float y);

    /** onScroll */
    boolean f(float x, float y);

    /** onFling */
    boolean g(float x, float y);

    @Override
    default boolean onDown(float x, float y) {
        return b(x, y);
    }

    @Override
    default boolean onUp(float x, float y) {
        return c(x, y);
    }

    @Override
    default boolean onSingleTap(float x, float y) {
        return a(x, y);
    }

    @Override
    default boolean onDoubleTap(float x, float y) {
        return d(x, y);
    }

    @Override
    default boolean onLongPress(float x, float y) {
        return e(x, y);
    }

    @Override
    default boolean onScroll(float x, float y) {
        return f(x, y);
    }

    @Override
    default boolean onFling(float x, float y) {
        return g(x, y);
    }

    @Override
    default void onMapStable() {
        a();
    }
}
