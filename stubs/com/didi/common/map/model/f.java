package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a location fix under its short names. */
public class f {
    /** Latitude. */
    public double a;
    /** Longitude. */
    public double b;
    /** Altitude. */
    public double c;
    /** Accuracy. */
    public int d;
    /** Bearing. */
    public float e;
    /** Speed. */
    public float f;
    /** Time. */
    public long g;
    /** Provider. */
    public String h;
    /** Local time in seconds. */
    public long k;
}
