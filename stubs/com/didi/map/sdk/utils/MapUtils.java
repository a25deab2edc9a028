package com.didi.map.sdk.utils;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Stand-in for the map SDK's utilities (outside code that no registry serves): whether navigation
 * goes straight to the built-in navigator, without the list of navigation apps; a toggle decides.
 */
public class MapUtils {
    public static boolean isBuiltInNavOnly() {
        return Apollo.getToggle("map_builtin_nav_only").allow();
    }
}
