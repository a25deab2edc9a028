package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): marker options under their short names. */
public class o {
    protected LatLng position;
    protected BitmapDescriptor icon;
    protected float anchorU = 0.5f;
    protected float anchorV = 1f;
    protected float rotation;
    protected int zIndex;
    protected boolean visible = true;
    protected boolean clickable = true;
    protected boolean draggable;
    protected boolean flat;

    /** Visible. */
    public o a(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** Icon. */
    public o a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Clickable. */
    public o d(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    /** Z-index. */
    public o a(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** Anchor. */
    public o a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** Flat on the map. */
    public o e(boolean flat) {
        this.flat = flat;
        return this;
    }

    /** Position. */
    public o a(LatLng position) {
        this.position = position;
        return this;
    }

    /** Rotation. */
    public o a(float rotation) {
        this.rotation = rotation;
        return this;
    }
}
