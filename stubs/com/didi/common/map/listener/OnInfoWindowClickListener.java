package com.didi.common.map.listener;

import com.didi.common.map.model.Marker;

/** Stand-in for the map SDK (a renderer that is not rebuilt): hears a click on an info window. */
public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
}
