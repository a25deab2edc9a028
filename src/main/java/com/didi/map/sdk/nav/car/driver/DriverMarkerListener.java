package com.didi.map.sdk.nav.car.driver;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.MarkerListener;
import com.didi.map.sdk.nav.car.RouteListener;

import java.util.List;

/**
 * The driver's car marker listener: keeps the route point and offset the car last reached, which
 * only move forward along a route; a reset (new route) starts over.
 */
public class DriverMarkerListener implements MarkerListener {
    private RouteListener routeListener;
    private int reachedIndex = -1;
    private int reachedOffset;

    @Override
    public void setRouteListener(RouteListener listener) {
        routeListener = listener;
    }

    @Override
    public void onFrameReached(List<LatLng> routePoints, LatLng position, int routeIndex, int offset) {
        if (routeIndex < reachedIndex || (routeIndex == reachedIndex && offset < reachedOffset)) {
            return;
        }
        reachedIndex = routeIndex;
        reachedOffset = offset;
    }

    @Override
    public void reset() {
        reachedIndex = -1;
        reachedOffset = 0;
    }

    @Override
    public void destroy() {
        reset();
        routeListener = null;
    }
}
