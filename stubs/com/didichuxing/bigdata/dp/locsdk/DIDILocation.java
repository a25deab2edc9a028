/*
 * Stand-in for the location SDK's fix (com.didichuxing.bigdata.dp.locsdk.DIDILocation), outside
 * code that no registry serves: one position fix, built from an android.location.Location.
 * d() and e() are the SDK's scrambled names for latitude and longitude.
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
    private final long localTime;
    private final boolean mocked;

    public DIDILocation(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
        this.altitude = 0;
        this.bearing = 0;
        this.speed = 0;
        this.provider = "";
        this.localTime = System.currentTimeMillis();
        this.mocked = false;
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
        localTime = System.currentTimeMillis();
        mocked = location.isFromMockProvider();
    }

    private DIDILocation(DIDILocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        accuracy = other.accuracy;
        bearing = other.bearing;
        speed = other.speed;
        time = other.time;
        provider = other.provider;
        localTime = other.localTime;
        mocked = other.mocked;
    }

    private DIDILocation(double latitude, double longitude, double altitude, float accuracy, float bearing,
                         float speed, long time, String provider) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
        this.provider = provider;
        this.localTime = System.currentTimeMillis();
        this.mocked = false;
    }

    /** The fix of an inertial sample (in the given coordinate system), timed at its start. */
    public static DIDILocation fromInertialSample(
            com.didichuxing.bigdata.dp.locsdk.impl.v3.inertial.InertialSample sample, int coordinateType) {
        return new DIDILocation(sample.getLatitude(), sample.getLongitude(), sample.getAltitude(), sample.getAccuracy(),
                sample.getBearing(), sample.getSpeed(), sample.getStartTime(), sample.getProvider());
    }

    /** A copy of the fix; null for null. */
    public static DIDILocation copyOf(DIDILocation other) {
        return other == null ? null : new DIDILocation(other);
    }

    /** The distance in meters to the other fix, on the WGS-84 ellipsoid. */
    public float distanceTo(DIDILocation other) {
        float[] result = new float[1];
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, result);
        return result[0];
    }

    /** The distance in meters between two points, each given longitude first. */
    public static double distanceBetween(double lng1, double lat1, double lng2, double lat2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        return result[0];
    }

    /** Whether the fix is a real position: within the world's ranges and not the empty 0,0. */
    public boolean isValid() {
        return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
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

    /** Where the fix came from, as the map SDK counts it: 0, the platform's own fix. */
    public int getSource() {
        return 0;
    }

    /** The kind of fix, named after the provider that gave it. */
    public String getLocType() {
        return provider;
    }

    /** When this device received the fix, in ms. */
    /** The coordinate system: 0 WGS-84, which the system's locations use, 1 GCJ-02. */
    public int getCoordinateType() {
        return 0;
    }

    public long getLocalTime() {
        return localTime;
    }

    /** Accuracy. */
    public float a() {
        return accuracy;
    }

    /** Altitude. */
    public double b() {
        return altitude;
    }

    /** Bearing. */
    public float c() {
        return bearing;
    }

    /** Provider. */
    public String f() {
        return provider;
    }

    /** Speed. */
    public float g() {
        return speed;
    }

    /** Time. */
    public long h() {
        return time;
    }

    /** Local time. */
    public long m() {
        return localTime;
    }

    /** Whether a mock provider gave the fix. */
    public boolean n() {
        return mocked;
    }

    /** The fix's address; the location SDK stand-in resolves none. */
    public String o() {
        return "";
    }
}
