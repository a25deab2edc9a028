package com.didi.common.map;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.MapPadding;

import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): frames a set of map elements. */
public class MapZoomHelper {
    public static void zoomToElements(MapController map, boolean animate, List<? extends MapElement> elements, MapPadding padding, MapPadding extra, Runnable onFinish) {
        MapCameraUtils.zoomToElements(map, animate, elements, padding, extra, onFinish);
    }
}
