/*
 * Holds one computed inertial position: coordinates, start and end times, speed and bearing, plus
 * accuracy and altitude that are set separately. provider and source are both fixed to
 * "inertial_global". Every instance records SystemClock.elapsedRealtime at construction.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial;

import android.os.SystemClock;

public class InertialSample {

    private final String provider = "inertial_global";
    private final String source = "inertial_global";
    private long startTime = 0;
    private long endTime = 0;
    private long elapsedRealtime = 0;
    private double latitude = 0;
    private double longitude = 0;
    private double altitude = 0;
    private float accuracy;
    private float speed = 0;
    private float bearing = 0;

    /**
     * The monotonic timestamp is taken here, and the full constructor reaches this line through
     * this().
     */
    public InertialSample() {
        elapsedRealtime = SystemClock.elapsedRealtime();
    }

    /**
     * Longitude comes before latitude; the locator passes the target point's longitude and
     * latitude in that order, with times in milliseconds.
     */
    public InertialSample(double longitude, double latitude, long startTime, long endTime, float speed, float bearing) {
        this();
        this.startTime = startTime;
        this.endTime = endTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
        this.bearing = bearing;
    }

    public String getProvider() {
        return provider;
    }

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getElapsedRealtime() {
        return elapsedRealtime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * Accuracy and altitude stay 0 unless the caller sets them.
     */
    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }
}
