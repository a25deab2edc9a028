package com.didi.common.map.b;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the camera change listener under its short name. */
public interface b {
    void onCameraChange(com.didi.common.map.model.b cameraPosition);
}
