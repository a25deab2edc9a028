/*
 * Sends share-track log messages to DLog.d with the caller's tag, format and arguments as given.
 */
package com.didi.map.sdk.sharetrack.log;

import com.didi.common.map.util.DLog;

public class ShareTrackLogger {
    public static void log(String tag, String format, Object... args) {
        DLog.d(tag, format, args);
    }
}
