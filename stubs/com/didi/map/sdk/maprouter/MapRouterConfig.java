package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): whether the in-app navigation is on, and the router settings. */
public class MapRouterConfig {
    private static final MapRouterConfig INSTANCE = new MapRouterConfig();

    public static MapRouterConfig getInstance() {
        return INSTANCE;
    }

    /** In-app navigation is on while DiDi navigates. */
    public static boolean isEnabled() {
        return MapNavModelState.isDidiNav();
    }

    /** The router map uses the custom day and night styles with the new map style. */
    public static boolean isCustomStyleEnabled() {
        return com.didi.map.sdk.config.style.StyleToggle.isNewStyle();
    }

    /** Whether map elements wait for a closer zoom before they show (a toggle). */
    public static boolean needHighZoom() {
        return com.didichuxing.apollo.sdk.Apollo.getToggle("map_router_high_zoom").allow();
    }

    public String getCountryCode() {
        return DriverInfoProvider.getCountryCode();
    }

    /** The way points of the order that the router navigates to; none are handed in here. */
    public String getWayPointInfo() {
        return wayPointInfo;
    }

    private String wayPointInfo = "";
}
