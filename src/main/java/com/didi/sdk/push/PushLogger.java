package com.didi.sdk.push;

import android.util.Log;

/**
 * The push client's log, at a level of android.util.Log: lines below it are dropped.
 */
public final class PushLogger {

    private static volatile int logLevel = Log.INFO;

    private PushLogger() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void log(String tag, String message) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, message);
        }
    }
}
