package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a satellite fix as the navigation code reads it; its bearing and speed are the heading and velocity of the fix. */
public class GpsLocation extends LocationInfo {
    public long time;
    /** When this device received the fix, in milliseconds. */
    public long localTime;
    public String provider;
    public float bearing;
    public float speed;
    /** The phone's time of the fix, in seconds. */
    public long phoneTimeSec;

    public float getHeading() {
        return bearing;
    }

    public float getVelocity() {
        return speed;
    }

    public int getSource() {
        return 0;
    }
}
