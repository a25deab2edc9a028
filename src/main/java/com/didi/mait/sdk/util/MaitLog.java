/*
 * Sends all SDK logging to one logger named "MaitSDK", passing the tag and message into a
 * bracketed-tag pattern.
 */
package com.didi.mait.sdk.util;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

public class MaitLog {

    private static Logger LOGGER = LoggerFactory.getLogger("MaitSDK");

    public static void logInfo(String tag, String msg) {
        LOGGER.info("[%s] %s", tag, msg);
    }

    /**
     * The Throwable is turned into its full stack trace text and added as a third argument.
     */
    public static void logDebug(String tag, String msg, Throwable tr) {
        LOGGER.debug("[%s] %s, %s", tag, msg, Log.getStackTraceString(tr));
    }

    public static void logError(String tag, String msg) {
        LOGGER.error("[%s] %s", tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        LOGGER.error("[%s] %s, %s", tag, msg, Log.getStackTraceString(tr));
    }

}
