package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a satellite fix as the navigation code reads it. */
public class GpsLocation {
    public double latitude;
    public double longitude;
    public int accuracy;
    public long time;
    /** When this device received the fix, in milliseconds. */
    public long localTime;
    public float heading;
    public float speed;
    public double altitude;
    public String provider;
    public int source;
    /** The device clock at the fix, in seconds. */
    public long phoneTimeSec;

    public float getHeading() {
        return heading;
    }

    public float getVelocity() {
        return speed;
    }

    public int getSource() {
        return source;
    }
}
