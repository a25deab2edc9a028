package com.didi.common.map;

/** Stand-in for the map SDK (a renderer that is not rebuilt): hears that the map of a map view is ready. */
public interface OnMapReadyCallback {
    void onMapReady(DidiMap map);
}
