package com.didi.common.map;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.MapPadding;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the map SDK (a renderer that is not rebuilt): the camera helper under its short name. */
public class a_2 {
    /** Frames the elements. */
    public static void a(b_2 map, boolean animate, List<? extends com.didi.common.map.a.f> elements, MapPadding padding, MapPadding extra, Runnable onFinish) {
        if (map instanceof MapController && elements != null) {
            List<MapElement> mapElements = new ArrayList<>();
            for (com.didi.common.map.a.f element : elements) {
                if (element instanceof MapElement) {
                    mapElements.add((MapElement) element);
                }
            }
            MapCameraUtils.zoomToElements((MapController) map, animate, mapElements, padding, extra, onFinish);
        }
    }
}
