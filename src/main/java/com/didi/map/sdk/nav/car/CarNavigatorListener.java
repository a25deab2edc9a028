package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Listener of the car navigator: the route that it drives, the stretch driven and the
 * stretch left as the car moves, and the progress along the route.
 */
public interface CarNavigatorListener {
    /** A new route. */
    void onNewRoute(List<LatLng> routePoints);

    /** The route split at the car: the stretch driven and the stretch left. */
    void onRouteSplit(List<LatLng> passed, List<LatLng> left);

    /** The car is bound to route point currentIndex, currentDisNextWayPoint metres short of the next one, at endLatLng. */
    void onRouteProgress(int currentIndex, int currentDisNextWayPoint, LatLng endLatLng);
}
