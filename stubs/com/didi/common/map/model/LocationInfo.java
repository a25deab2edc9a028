package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a passenger's location as the map reports it. */
public class LocationInfo {
    public double latitude;
    public double longitude;
    public float accuracy;
}
