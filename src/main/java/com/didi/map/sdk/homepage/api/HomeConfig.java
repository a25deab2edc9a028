/*
 * Contract exposing home display at a LatLng, an enabled flag, version, URL and tag.
 */
package com.didi.map.sdk.homepage.api;

import com.didi.common.map.model.LatLng;

public interface HomeConfig {
    void showHomeAt(LatLng from, String targetName, String type);

    Boolean isHomeEnabled();

    int getHomeVersion();

    String getHomeUrl();

    String getHomeTag();
}
