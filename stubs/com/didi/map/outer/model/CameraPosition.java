package com.didi.map.outer.model;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): a camera position under its short field names: a target, b tilt, c zoom, d bearing. */
public class CameraPosition {
    public final LatLng a;
    public final float b;
    public final float c;
    public final float d;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.a = target;
        this.c = zoom;
        this.b = tilt;
        this.d = bearing;
    }
}
