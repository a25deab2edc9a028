package com.didi.common.map;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;

/** Stand-in for the map SDK (a renderer that is not rebuilt): moves the camera to a point. */
public class MapCameraHelper {
    public static void moveCamera(MapController map, boolean animate, float zoom, LatLng target, MapPadding padding, Runnable onFinish) {
        MapCameraUtils.zoomToPosition(map, animate, zoom, target, padding, onFinish);
    }

    public static void moveTo(MapController map, boolean animate, float zoom, LatLng target, MapPadding padding, Runnable onFinish) {
        moveCamera(map, animate, zoom, target, padding, onFinish);
    }
}
