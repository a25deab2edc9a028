package com.didi.common.map.model;

/** Stand-in for the map SDK (a renderer that is not rebuilt): a location fix; its bearing and speed are the heading and velocity of the fix. */
public class MapLocation extends GpsLocation {
    public String provider;
    public float bearing;
    public double altitude;
    public float speed;
    public long timestampSeconds;
    /** Where the fix came from (the engine's source code) and the phone's time of it, in seconds. */
    public int source;
    public long phoneTimeSec;

    @Override
    public float getHeading() {
        return bearing;
    }

    @Override
    public float getVelocity() {
        return speed;
    }
}
