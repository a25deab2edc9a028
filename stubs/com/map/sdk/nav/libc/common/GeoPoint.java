/*
 * Stand-in for the navigation library's point (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: a coordinate in degrees times a million.
 */
package com.map.sdk.nav.libc.common;

public class GeoPoint {
    public int latitudeE6;
    public int longitudeE6;

    public GeoPoint() {
    }

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public void setLatitudeE6(int latitudeE6) {
        this.latitudeE6 = latitudeE6;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
