package com.didi.common.map.model;

/** Stand-in for the map SDK's plain location value (outside code that no registry serves): a point. */
public class SimpleLocation {
    public double latitude;
    public double longitude;

    public SimpleLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
