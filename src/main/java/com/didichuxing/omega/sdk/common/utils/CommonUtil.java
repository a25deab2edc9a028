package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

/**
 * Helpers of the analytics code.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The throwable's full stack trace, causes included. */
    public static String getTraceInfo(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
