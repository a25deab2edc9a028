package com.didiglobal.driverfloatingwindows.floatview;

/**
 * What the floating icon reports while it is touched: taps, drags, the long press that shows the
 * delete target, and its release.
 */
public interface FloatTouchCallback {
    void onDrag(int offsetX, int offsetY);

    void onClick();

    void onPressStart();

    void onTouchUp();

    /** True while the finger is over the delete target during a long press. */
    void onPressStateChanged(boolean isSelected);

    /** False when the icon was released on the delete target, which turns it off. */
    void onLongPressRelease(boolean disabled);

    void onTouchFinished();
}
