package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a satellite fix as the navigation code reads it. */
public class GpsLocation extends LocationInfo {
    public long time;
    /** When this device received the fix, in milliseconds. */
    public long localTime;

    public float getHeading() {
        return 0;
    }

    public float getVelocity() {
        return 0;
    }

    public int getSource() {
        return 0;
    }
}
