package com.didi.sdk.push;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * The push client's log, at a level of android.util.Log: lines below it are dropped.
 */
public final class PushLogger {

    /** The push SDK's file log. */
    public static final Logger logger = LoggerFactory.getLogger("push", "push");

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
