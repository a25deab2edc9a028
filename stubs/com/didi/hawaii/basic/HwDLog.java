package com.didi.hawaii.basic;

import android.util.Log;

/**
 * Stand-in for the navigation SDK's debug log (outside code that no registry serves): lines go to
 * the system log.
 */
public final class HwDLog {
    private HwDLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
