package com.didi.common.map.listener;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map SDK (a renderer that is not rebuilt): told of the map's centre after the camera moves. */
public interface MapLatLngListener {
    void onLatLng(LatLng latLng);
}
