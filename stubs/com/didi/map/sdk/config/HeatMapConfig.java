/*
 * Stand-in for the map SDK's heat-map configuration (com.didi.map.sdk.config), outside code that
 * no registry serves. No heat-map configuration is served here, so the home map keeps its first
 * drawers (polygon overlay, fence drawer, heat polygon controller).
 */
package com.didi.map.sdk.config;

public final class HeatMapConfig {
    private HeatMapConfig() {
    }

    public static boolean useNewDrawers() {
        return false;
    }
}
