package com.didi.map.sdk.utils;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Stand-in for the map SDK's utilities (outside code that no registry serves): whether navigation
 * goes straight to the built-in navigator, without the list of navigation apps, and whether route
 * options are offered: toggles decide; whether the driver works in Japan.
 */
public class MapUtils {
    public static boolean isBuiltInNavOnly() {
        return Apollo.getToggle("map_builtin_nav_only").allow();
    }

    public static boolean isRouteOptionEnabled() {
        return Apollo.getToggle("map_nav_route_option").allow();
    }

    public static boolean isJapan() {
        return "JP".equalsIgnoreCase(com.didi.map.sdk.maprouter.driver.DriverInfoManager.getInstance().getCountryCode());
    }
}
