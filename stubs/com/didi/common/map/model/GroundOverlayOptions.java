package com.didi.common.map.model;

import com.didi.common.map.internal.OverlayOptions;

/** Stand-in for the map SDK (a renderer that is not rebuilt): options of an image laid on the ground. */
public class GroundOverlayOptions extends OverlayOptions {
    private BitmapDescriptor image;
    private LatLng position;
    private LatLngBounds bounds;
    private float bearing;
    private float transparency;

    public BitmapDescriptor getImage() {
        return image;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public GroundOverlayOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public float getBearing() {
        return bearing;
    }

    public GroundOverlayOptions bearing(float bearing) {
        this.bearing = bearing;
        return this;
    }

    public float getTransparency() {
        return transparency;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    private BitmapDescriptor icon;
    private int width;
    private int height;
    private float anchorU = 0.5f;
    private float anchorV = 0.5f;

    /** The label image; the same as image(). */
    public BitmapDescriptor getIcon() {
        return icon != null ? icon : image;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Places the image at a point, its size in pixels. */
    public void setPosition(LatLng position, int width, int height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAnchorU(float anchorU) {
        this.anchorU = anchorU;
    }

    public void setAnchorV(float anchorV) {
        this.anchorV = anchorV;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
