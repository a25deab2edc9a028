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
}
