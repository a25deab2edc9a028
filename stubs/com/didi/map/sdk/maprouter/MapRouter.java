package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): the map router itself. */
public class MapRouter {
    /** Whether in-app navigation is on. */
    public static boolean isEnabled() {
        return MapRouterConfig.isEnabled();
    }
}
