package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a point with the direction a marker faces. */
public class GeoPoint {
    public double latitude;
    public double longitude;
    public float direction;
}
