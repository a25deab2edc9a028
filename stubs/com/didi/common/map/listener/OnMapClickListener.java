package com.didi.common.map.listener;

import com.didi.common.map.model.LatLng;

/** Stand-in for the map SDK (a renderer that is not rebuilt): told of a tap on the map, with where it was. */
public interface OnMapClickListener {
    void onMapClick(LatLng latLng);
}
