/*
 * Stand-in for the Google Navigation SDK's RouteSegment, which no registry serves: one leg of the
 * route, its points and where it ends.
 */
package com.google.android.libraries.navigation;

import java.util.List;

public final class RouteSegment {
    private final List<LatLng> latLngs;
    private final LatLng destination;

    public RouteSegment(List<LatLng> latLngs, LatLng destination) {
        this.latLngs = latLngs;
        this.destination = destination;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public LatLng getDestinationLatLng() {
        return destination;
    }
}
