/*
 * Stand-in for the maker's push SDK (not served): where its log lines go.
 */
package com.didi.sdk.push.log;

import com.didi.sdk.tpush.PushLogger;

public final class PushLogConfig {

    private static volatile PushLogger logger;

    private PushLogConfig() {
    }

    public static void setLogger(PushLogger pushLogger) {
        logger = pushLogger;
    }

    public static void log(int level, String msg) {
        PushLogger current = logger;
        if (current != null) {
            current.log(level, msg);
        }
    }
}
