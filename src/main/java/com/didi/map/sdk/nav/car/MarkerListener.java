package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

/** Follows the car marker along the route as its animation reaches each frame. */
public interface MarkerListener {
    void setRouteListener(RouteListener listener);

    void onFrameReached(List<LatLng> routePoints, LatLng position, int routeIndex, int offset);

    void reset();

    void destroy();
}
