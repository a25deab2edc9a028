/*
 * Holds the placement settings for a tip as plain fields with defaults, read through getters. Only
 * arrowLeft, topShow, safeCornerLength and arrowOffsetStart have setters. The safe margin, arrow
 * size and margin, corner and background colour keep their defaults for every instance. The size
 * defaults are computed by UiUtils.Companion.intSize each time an instance is made.
 */
package com.didi.global.fintech.cashier.ui.widget;

import com.didi.global.fintech.cashier.ui.util.UiUtils;

/**
 * How PopTipView places a tip and draws its arrow: on which side of the anchor, the margins and
 * corners kept from the screen's edges, the arrow's size and where it starts along the tip.
 */
public class ConfigBuilder {
    /**
     * By default the arrow is on the left and the tip does not show on top. Callers change these
     * with the setters before the config is read.
     */
    private boolean arrowLeft = true;
    private boolean topShow = false;
    private int safeCornerLength = UiUtils.Companion.intSize(16);
    private int safeMargin = UiUtils.Companion.intSize(24);
    private int tipArrowWidth = UiUtils.Companion.intSize(24);
    private int tipArrowHeight = UiUtils.Companion.intSize(12);
    private int tipArrowMargin = UiUtils.Companion.intSize(4);
    private int tipCorner = UiUtils.Companion.intSize(4);
    /**
     * Starts at zero, so the arrow's start is not shifted unless setArrowOffsetStart is called.
     */
    private int arrowOffsetStart = 0;
    private int bgColor = 0xFF333333;

    public boolean getArrowLeft() {
        return arrowLeft;
    }

    public void setArrowLeft(boolean arrowLeft) {
        this.arrowLeft = arrowLeft;
    }

    public boolean getTopShow() {
        return topShow;
    }

    public void setTopShow(boolean topShow) {
        this.topShow = topShow;
    }

    public int getSafeCornerLength() {
        return safeCornerLength;
    }

    /**
     * Stores the value as given.
     */
    public void setSafeCornerLength(int safeCornerLength) {
        this.safeCornerLength = safeCornerLength;
    }

    public int getSafeMargin() {
        return safeMargin;
    }

    public int getTipArrowWidth() {
        return tipArrowWidth;
    }

    public int getTipArrowHeight() {
        return tipArrowHeight;
    }

    public int getTipArrowMargin() {
        return tipArrowMargin;
    }

    public int getTipCorner() {
        return tipCorner;
    }

    public int getArrowOffsetStart() {
        return arrowOffsetStart;
    }

    public void setArrowOffsetStart(int arrowOffsetStart) {
        this.arrowOffsetStart = arrowOffsetStart;
    }

    public int getBgColor() {
        return bgColor;
    }
}
