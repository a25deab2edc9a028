/*
 * Callbacks to show a crossing image or nearby text, or hide either.
 */
package com.didichuxing.map.maprouter.sdk.airport;

public interface AirportHintListener {
    void showCrossingPic(String poiId, String url, int time);
    void showNearbyText(String poiId, String name, int time, int eda);
    void hideHint();
}
