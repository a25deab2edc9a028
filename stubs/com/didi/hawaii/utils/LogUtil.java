package com.didi.hawaii.utils;

import com.didi.common.map.util.DLog;

/** Stand-in for the navigation SDK's log (outside code that no registry serves): to the map debug log. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String message) {
        DLog.d("hawaii", message);
    }
}
