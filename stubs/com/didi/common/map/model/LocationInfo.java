package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a located point (the base of the fixes), as a passenger's location is reported. */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public int accuracy;
}
