/*
 * Holds a tunnel point taken from the native TunnelGeoPoint. The constructor copies its five int
 * values into final fields once, and each getter returns its copy unchanged. Coordinates stay ints
 * exactly as the native side gives them, with no conversion to LatLng.
 */
package com.fenrano.navigation.api.route;

import com.fenrano.navigation.jni.swig.TunnelGeoPoint;

public class SimpleTunnelGeoPoint implements ITunnelGeoPoint {

    private final int lat;
    private final int lng;
    private final int end;
    private final int index;
    private final int defaultSpeed;

    public SimpleTunnelGeoPoint(TunnelGeoPoint naviTunnelGeoPoint) {
        this.lat = naviTunnelGeoPoint.getLat();
        this.lng = naviTunnelGeoPoint.getLng();
        this.end = naviTunnelGeoPoint.getEnd();
        this.index = naviTunnelGeoPoint.getIndex();
        this.defaultSpeed = naviTunnelGeoPoint.getDefaultSpeed();
    }


    @Override
    public int getLat() {
        return lat;
    }

    @Override
    public int getLng() {
        return lng;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getDefaultSpeed() {
        return defaultSpeed;
    }
}
