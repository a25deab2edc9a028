/*
 * Receives street-view outcomes: errors through onEvent, status results through onStatus.
 */
package com.didi.map.streetview;

public interface StreetViewCallback {
    void onEvent(MapStreetViewError error);

    void onStatus(StreetViewResult panoramaResult);

}
