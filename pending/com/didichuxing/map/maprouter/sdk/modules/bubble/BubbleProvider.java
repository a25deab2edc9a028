package com.didichuxing.map.maprouter.sdk.modules.bubble;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * Visibility is judged from the given list of c values and an integer zoom level.
 */
public interface BubbleProvider {
    void setMarker(com.didi.map.sdk.b.c info);
    void setPosition(LatLng position);
    boolean isBubbleVisible(List<com.didi.map.sdk.b.c> locations, int zoomLevel);
    List<PassengerMarkerSet> getPoints();

    void clear();
}
