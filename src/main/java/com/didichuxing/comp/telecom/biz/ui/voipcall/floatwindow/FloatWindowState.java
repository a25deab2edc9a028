/*
 * Mutable state holder for a floating window: its layout params, a dragging flag, optional x and y
 * coordinates, and a position listener. Setters and getters store and return fields directly with
 * no validation, and null coordinates mean that axis is unset.
 */
package com.didichuxing.comp.telecom.biz.ui.voipcall.floatwindow;

import android.view.WindowManager;

import androidx.annotation.Nullable;

/**
 * @module 浮窗状态
 */
public final class FloatWindowState {
    /**
     * @module 坐标
     */
    @Nullable
    private WindowManager.LayoutParams layoutParams;
    /**
     * @module 拖动状态
     */
    private boolean dragging;
    /**
     * @module x坐标
     */
    @Nullable
    private Integer xPosition;
    /**
     * @module y坐标
     */
    @Nullable
    private Integer yPosition;
    /**
     * @module 位置监听
     */
    @Nullable
    private PositionListener positionListener;

    @Nullable
    public final WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    public final void setLayoutParams(@Nullable WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Passing null clears the stored x, which affects hasPosition.
     */
    public final void setXPosition(@Nullable Integer xPosition) {
        this.xPosition = xPosition;
    }

    /**
     * @return x坐标
     */
    @Nullable
    public final Integer getXPosition() {
        return this.xPosition;
    }

    /**
     * @param yPosition y坐标
     */
    public final void setYPosition(@Nullable Integer yPosition) {
        this.yPosition = yPosition;
    }

    @Nullable
    public final Integer getYPosition() {
        return this.yPosition;
    }

    /**
     * Dragging only flips this flag; positions are not touched.
     */
    public final void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public final boolean isDragging() {
        return this.dragging;
    }

    @Nullable
    public final PositionListener getPositionListener() {
        return this.positionListener;
    }

    /**
     * @return 是否有位置信息
     */
    public final boolean hasPosition() {
        // True when at least one axis is set. For example, x = 120 with y = null still returns
        // true, so callers must still null-check each getter.
        return this.xPosition != null || this.yPosition != null;
    }
}
