package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a location with the direction a marker faces. */
public class GeoPoint extends MapLocation {
    public float direction;
}
