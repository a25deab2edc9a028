package com.didi.map;

import android.util.Log;

/**
 * Stand-in for the map SDK's logger (outside code that no registry serves): lines go to the
 * system log.
 */
public final class MapLogger {
    private MapLogger() {
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
