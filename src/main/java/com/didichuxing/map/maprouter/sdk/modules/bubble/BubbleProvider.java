/*
 * Contract for a map bubble: it takes a marker location or map position, decides visibility at a
 * zoom level, exposes its passenger marker sets and can be cleared.
 */
package com.didichuxing.map.maprouter.sdk.modules.bubble;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface BubbleProvider {
    void setMarker(com.didi.map.sdk.model.LocationInfo2 info);
    void setPosition(LatLng position);
    boolean isBubbleVisible(List<com.didi.map.sdk.model.LocationInfo2> locations, int zoomLevel);
    List<PassengerMarkerSet> getPoints();

    void clear();
}
