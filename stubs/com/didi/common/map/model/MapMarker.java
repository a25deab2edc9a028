/*
 * Stand-in for the map SDK's marker holder (com.didi.common.map.model.MapMarker), outside code
 * that no registry serves: a marker on the map as a navigator hands it out.
 */
package com.didi.common.map.model;

public class MapMarker {
    private final Marker marker;

    public MapMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }
}
