package com.didi.common.map.listener;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the loaded callback under the name that the listener package gives it. */
public interface OnMapLoadedCallback extends com.didi.common.map.callback.OnMapLoadedCallback {
}
