package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a location fix with its altitude and source. */
public class MapLocation extends GpsLocation {
    public double altitude;
    public long timestampSeconds;
    /** Where the fix came from (the engine's source code). */
    public int source;
}
