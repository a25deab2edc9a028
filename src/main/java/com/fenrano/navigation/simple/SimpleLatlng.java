/*
 * Mutable latitude/longitude pair implementing INaviLatLng, stored as two public doubles.
 */
package com.fenrano.navigation.simple;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.base.location.INaviLatLng;

public class SimpleLatlng implements INaviLatLng {

    public double latitude;
    public double longitude;

    public SimpleLatlng(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public SimpleLatlng(LatLng latlng) {
        this(latlng.latitude, latlng.longitude);
    }

    @Override
    public String toString() {
        return "SimpleLatlng{" +
                "lat=" + latitude +
                ", lng=" + longitude +
                '}';
    }

    /**
     * Builds a new LatLng on every call. Changing the returned object does not affect this one,
     * while writes to the public fields show up in later calls.
     */
    @Override
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    @Override
    public double getLat() {
        return latitude;
    }

    @Override
    public double getLng() {
        return longitude;
    }
}
