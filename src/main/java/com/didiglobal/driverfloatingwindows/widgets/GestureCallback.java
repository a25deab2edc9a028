package com.didiglobal.driverfloatingwindows.widgets;

/**
 * Gestures that ViewGestureListener reports on a view. Each gesture is reported under both of the
 * names that the callers use (a tap is also a click, a fling is also a swipe up or down).
 */
public interface GestureCallback {
    default void onSingleTap() {}

    default void onDoubleTap() {}

    default void onFling() {}

    default void onScaleEnd() {}

    default void onClick() {}

    default void onDoubleClick() {}

    default void onSwipeUp() {}

    default void onSwipeDown() {}
}
