/*
 * Holds line drawing style flags and sizes. Only visible, zIndex and speed have setters; the other
 * fields are read through getters alone.
 */
package com.didi.map.global.component.line.component;

import android.graphics.Bitmap;

/**
 * Line Style
 */
public class LineStyle {

    private int speed;
    private int zIndex;
    private boolean visible;
    private Bitmap texture;
    private boolean arrowed;
    /**
     * DefaultLineComponent uses a positive value as its animation duration in milliseconds,
     * otherwise 1500.
     */
    private int arrowWidth;
    private int arrowHeight;
    private boolean animated;
    private int dashGap;
    private boolean dashed;
    private int dashLength;

    public boolean isAnimated() {
        return animated;
    }

    public boolean isDashed() {
        return dashed;
    }

    public int getDashLength() {
        return dashLength;
    }

    public int getDashGap() {
        return dashGap;
    }

    public boolean isArrowed() {
        return arrowed;
    }

    public int getArrowWidth() {
        return arrowWidth;
    }

    public int getArrowHeight() {
        return arrowHeight;
    }

    public Bitmap getTexture() {
        return texture;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
