/*
 * Stand-in for the mini program engine's log (not served): to Android's log.
 */
package com.didi.dimina.container.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
