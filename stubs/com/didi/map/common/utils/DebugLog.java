package com.didi.map.common.utils;

import android.util.Log;

/** Stand-in for the map common library (outside code that no registry serves): debug logging. */
public class DebugLog {
    private static final String TAG = "MapDebug";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
