package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a camera position under its short names. */
public class b {
    /** The target. */
    public LatLng a;
    /** The zoom level. */
    public double b;
    /** The tilt. */
    public float c;
    /** The bearing. */
    public float d;
    /** Whether a gesture moved the camera here. */
    public boolean e;
}
