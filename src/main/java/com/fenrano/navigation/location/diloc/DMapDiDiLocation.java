/*
 * Wraps a location SDK fix as the navigation's location type. The position is copied into a
 * lat/lng once, in the constructor. Bearing, accuracy, speed and the two times are read from the
 * wrapped fix on each call, and the times are divided by 1000. The navigation source is the only
 * mutable state.
 */
package com.fenrano.navigation.location.diloc;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.simple.SimpleLatlng;

/**
 * A fix of the location SDK as the navigation takes it. Times are in seconds.
 */
public class DMapDiDiLocation implements INaviLocation {
    private final DIDILocation location;
    private final SimpleLatlng latLng;
    private NaviSource naviSource = NaviSource.ORIGINAL;

    public DMapDiDiLocation(DIDILocation location) {
        this.location = location;
        // getLatLng returns this same object on every call rather than rebuilding it.
        this.latLng = new SimpleLatlng(location.getLatitude(), location.getLongitude());
    }

    public DIDILocation getDIDILocation() {
        return location;
    }

    @Override
    public INaviLatLng getLatLng() {
        return latLng;
    }

    @Override
    public float getAngle() {
        return location.getBearing();
    }

    @Override
    public float getAccuracy() {
        return location.getAccuracy();
    }

    @Override
    public float getSpeed() {
        return location.getSpeed();
    }

    @Override
    public String getProvider() {
        // A null provider is reported as an empty string, so this method does not return null.
        return location.getProvider() != null ? location.getProvider() : "";
    }

    @Override
    public long getGpsTime() {
        // Integer division drops the remainder, e.g. 1999 becomes 1.
        return location.getTime() / 1000;
    }

    @Override
    public long getPhoneTime() {
        return location.getLocalTime() / 1000;
    }

    @Override
    public NaviSource getNaviSource() {
        return naviSource;
    }

    @Override
    public void setNaviSource(NaviSource source) {
        this.naviSource = source;
    }

    @Override
    public String toString() {
        return "DMapDiDiLocation{" + latLng + ", provider=" + getProvider() + '}';
    }
}
