package com.didi.common.map.util;

/** Stand-in for the map SDK (a renderer that is not rebuilt): whether maps restore their elements after the process comes back; off, as nothing restores them here. */
public class MapRestoreConfig {
    public static boolean isEnabled() {
        return false;
    }
}
