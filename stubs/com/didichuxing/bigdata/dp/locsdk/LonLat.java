/*
 * Stand-in for the location SDK's coordinate pair (not served): a longitude and a latitude, in
 * degrees.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class LonLat {

    public final double longitude;
    public final double latitude;

    public LonLat(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
