package com.didi.map.outer.model;

import android.graphics.PointF;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): the gesture listener under its short names (moves, scrolls, flings and scales). */
public interface m {
    void onMapStable();

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    boolean onScroll(float distanceX, float distanceY);

    boolean onLongPress(float x, float y);

    boolean onUp(float x, float y);

    boolean onDown(float x, float y);

    /** onMove */
    boolean a(float x, float y);

    /** onTwoFingerDown */
    boolean a();

    /** onTwoFingerUp */
    boolean b();

    /** onTwoFingerSingleTap */
    boolean b(float x, float y);

    /** onTwoFingerMoveAgainst */
    boolean a(PointF downPoint, PointF movePoint, double startGeoX, double startGeoY);

    /** onTwoFingerMoveVertical */
    boolean a(PointF downPoint, PointF movePoint, float scrollSpeed);

    /** onTwoFingerRotate */
    boolean a(float scrollSpeed);

    /** onScale */
    boolean e(float velocityX, float velocityY);

    /** onScroll by two fingers */
    boolean c(float velocityX, float velocityY);

    /** onDoubleTapMove */
    boolean d(float velocityX, float velocityY);
}
