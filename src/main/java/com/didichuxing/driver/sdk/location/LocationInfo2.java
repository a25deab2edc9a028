/*
 * Mutable record of one location fix plus address parts; LocationTracker fills one per SDK fix.
 * String fields start empty rather than null, and altitude starts at -1 rather than 0.
 */
package com.didichuxing.driver.sdk.location;

import android.location.LocationManager;
import android.text.TextUtils;

 class LocationInfo2 {
    public String city = "";
    public String cityCode = "";
    public String address = "";
    public String district = "";
    public String street = "";
    public String province = "";
    public String village = "";
    public String nation = "";
    public String provider = "";

    public double latitude = 0.0;
    public double longitude = 0.0;
    public double altitude = -1.0;

    public float accuracy;

    public float speed;

    public float direction;

    public long time = 0;

    public float bearing;

    /**
     * Holds the SDK object this record was built from. It is typed as Object, so readers must cast
     * it.
     */
    public Object rawLocation;

    /**
     * A null or empty provider returns false before any comparison. The match ignores case, so
     * "GPS" counts as well.
     */
    public static boolean isGpsProvider(String provider) {
        return !TextUtils.isEmpty(provider) && LocationManager.GPS_PROVIDER.equalsIgnoreCase(provider);
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    @Override
    public String toString() {
        // The printed label is DiDiLocation, and altitude and rawLocation are left out of the
        // output.
        return "DiDiLocation{" +
                "direction=" + direction +
                ", city=" + city +
                ", cityCode=" + cityCode +
                ", provider=" + provider +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", accuracy=" + accuracy +
                ", time=" + time +
                ", speed=" + speed +
                ", bearing=" + bearing +
                ", address=" + address +
                ", nation=" + nation +
                ", province=" + province +
                ", district=" + district +
                ", street=" + street +
                ", village=" + village +
                '}';
    }
}
