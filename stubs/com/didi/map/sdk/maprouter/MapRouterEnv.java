package com.didi.map.sdk.maprouter;

/**
 * Stand-in for the map router's environment (outside code that no registry serves): whether the
 * router runs in its simple mode (no map skin); the app never sets it, so it is off.
 */
public class MapRouterEnv {
    private static volatile boolean simpleMode;

    public static boolean isSimpleMode() {
        return simpleMode;
    }
}
