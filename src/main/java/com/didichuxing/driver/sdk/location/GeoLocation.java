/*
 * Builds a position snapshot from one of two sources: a navigation cache entry, which is preferred
 * only while fresh, or a location SDK fix. The two private constructors map each source onto the
 * same fields and record the origin as a GPSSource value. No setters exist, so the values are
 * fixed at construction.
 */
package com.didichuxing.driver.sdk.location;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.driver.sdk.push.protobuf.GPSSource;
import com.didichuxing.driver.sdk.util.TimeUtils;

public final class GeoLocation implements Coordinates {

    private long time;
    private double latitude;
    private double longitude;
    private float accuracy;
    private float speed;
    private float bearing;
    private double altitude;
    private boolean mocked;
    private int source;
    private String address;

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public String getAddress() {
        return address;
    }

    /**
     * True for the platform GPS provider or for an accuracy of 30 meters or less. For example, a
     * network fix with accuracy 25 counts, and one with accuracy 45 does not.
     */
    public static boolean isGpsOrAccurate(Location location) {
        return TextUtils.equals(LocationManager.GPS_PROVIDER, location.getProvider()) ||
                location.getAccuracy() <= 30f;  // 30 meters
    }

    /**
     * A fresh cache wins over the SDK fix, and a stale cache falls back to gpsLocation. Null is
     * returned when neither source is usable.
     */
    public static GeoLocation create(final DIDILocation gpsLocation, final NavLocationCache gnssLocation) {
        if (gnssLocation != null && gnssLocation.isFresh()) {
            return new GeoLocation(gnssLocation);
        }
        if (gpsLocation != null) {
            return new GeoLocation(gpsLocation);
        }
        return null;
    }

    public static GeoLocation create(final DIDILocation gpsLocation) {
        if (gpsLocation != null) {
            return new GeoLocation(gpsLocation);
        }
        return null;

    }

    private GeoLocation(final DIDILocation gpsLocation) {
        this.latitude = gpsLocation.d();
        this.longitude = gpsLocation.e();
        this.accuracy = gpsLocation.a();
        this.speed = gpsLocation.g();
        this.time = gpsLocation.h();
        this.bearing = gpsLocation.c();
        this.altitude = gpsLocation.b();
        // The source is GPS only when the provider string matches the GPS provider,
        // case-insensitively; anything else, including an empty string, counts as network.
        this.source = LocationInfo2.isGpsProvider(gpsLocation.f()) ? GPSSource.GPSSourceFromGPSModel.getValue() : GPSSource.GPSSourceFromNetwork.getValue();
        this.mocked = gpsLocation.n();
        this.address = gpsLocation.o();
    }

    private GeoLocation(final NavLocationCache gnssLocation) {
        final Location location = gnssLocation.getLocation();
        // If the cache holds no Location, every field keeps its default (0, false, null address),
        // so the snapshot reports 0,0.
        if (location != null){
            final double latlng[] = { location.getLongitude(), location.getLatitude()};
            this.latitude = latlng[1];
            this.longitude = latlng[0];
            this.accuracy = location.getAccuracy();
            this.speed = location.getSpeed();
            final boolean isGpsOrAccurate = GeoLocation.isGpsOrAccurate(location);
            // Coarse fixes take their time from NTP seconds scaled to milliseconds instead of the
            // Location's own timestamp.
            this.time = isGpsOrAccurate ? location.getTime() : TimeUtils.getNtpTimeSeconds() * 1000L;
            this.bearing = location.getBearing();
            this.altitude = location.getAltitude();
            this.source = isGpsOrAccurate ? GPSSource.GPSSourceFromGPSModel.getValue() : GPSSource.GPSSourceFromNetwork.getValue();
            this.mocked = location.isFromMockProvider();
            // Cache-built snapshots carry an empty address, while SDK-built ones copy the SDK's
            // value.
            this.address = "";
        }
    }

}
