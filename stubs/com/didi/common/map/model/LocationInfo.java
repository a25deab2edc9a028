package com.didi.common.map.model;

/**
 * Stand-in for the map SDK (a renderer that is not rebuilt): a located point (the base of the fixes),
 * as a passenger's location is reported; a fix under the short names (f) too, where the share-track
 * view takes one.
 */
public class LocationInfo extends f {
    public double latitude;
    public double longitude;
    public int accuracy;

    public double getLat() {
        return latitude;
    }

    public double getLng() {
        return longitude;
    }
}
