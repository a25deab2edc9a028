/*
 * Wraps a LatLng as an INaviLocation by placing it in a new SimpleLatlng. Heading, accuracy and
 * speed always read 0, and the provider is "virtual". GPS time and phone time both return one
 * stamp taken when the object is made. Only the navi source can change afterwards, and it starts
 * as VIRTUAL.
 */
package com.fenrano.navigation.engine.simple;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.simple.SimpleLatlng;

/**
 * A location made from a bare position, such as the first point of a route: no heading, speed or
 * accuracy, timed when it is made.
 */
public class SimpleLocation implements INaviLocation {
    private final SimpleLatlng latLng;
    /**
     * Whole seconds from milliseconds divided by 1000, so 12 345 ms becomes 12. It is a field
     * initialiser, so it runs as the object is constructed.
     */
    private final long time = System.currentTimeMillis() / 1000;
    private NaviSource naviSource = NaviSource.VIRTUAL;

    public SimpleLocation(LatLng latLng) {
        this.latLng = new SimpleLatlng(latLng);
    }

    @Override
    public INaviLatLng getLatLng() {
        return latLng;
    }

    @Override
    public float getAngle() {
        return 0;
    }

    @Override
    public float getAccuracy() {
        return 0;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public String getProvider() {
        return "virtual";
    }

    @Override
    public long getGpsTime() {
        return time;
    }

    @Override
    public long getPhoneTime() {
        return time;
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
        return "SimpleLocation{" + latLng + '}';
    }
}
