package com.didi.common.map.internal;

/** Stand-in for the map SDK's base of overlay options: what every overlay shares. */
public class OverlayOptions {
    private int zIndex;
    private boolean visible = true;
    private boolean clickable;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
