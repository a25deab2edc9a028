/*
 * Stand-in for the location SDK's fix (com.didichuxing.bigdata.dp.locsdk.DIDILocation), outside
 * code that no registry serves: one position fix, built from an android.location.Location.
 * Its short names: a accuracy, b altitude, c bearing, d latitude, e longitude, f provider,
 * g speed, h fix time, m the phone's time when the fix came.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.location.Location;

public class DIDILocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float accuracy;
    private final float bearing;
    private final float speed;
    private final long time;
    private final String provider;
    private final long phoneTime = System.currentTimeMillis();

    public DIDILocation(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = 0;
        this.accuracy = accuracy;
        this.bearing = 0;
        this.speed = 0;
        this.time = time;
        this.provider = null;
    }

    public DIDILocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        accuracy = location.getAccuracy();
        bearing = location.getBearing();
        speed = location.getSpeed();
        time = location.getTime();
        provider = location.getProvider();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double d() {
        return latitude;
    }

    public double e() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }

    public String getProvider() {
        return provider;
    }

    public float a() {
        return accuracy;
    }

    public double b() {
        return altitude;
    }

    public float c() {
        return bearing;
    }

    public String f() {
        return provider;
    }

    public float g() {
        return speed;
    }

    public long h() {
        return time;
    }

    public long m() {
        return phoneTime;
    }

    public long getPhoneTime() {
        return phoneTime;
    }
}
