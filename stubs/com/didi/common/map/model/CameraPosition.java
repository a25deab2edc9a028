package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a camera position: target, zoom, tilt and bearing. */
public class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, double zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
