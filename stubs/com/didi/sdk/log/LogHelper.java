/*
 * Stand-in for the common SDK's log helper (com.didi.sdk.log), the maker's library: errors go to
 * the system log.
 */
package com.didi.sdk.log;

import android.util.Log;

public final class LogHelper {
    private static final String TAG = "LogHelper";

    private LogHelper() {
    }

    public static void logError(Throwable error, String message) {
        Log.e(TAG, message, error);
    }
}
