package com.didi.common.map.callback;

/** Stand-in for the map SDK (a renderer that is not rebuilt): hears that the map has drawn its first frame. */
public interface OnMapLoadedCallback {
    void onMapLoaded();
}
