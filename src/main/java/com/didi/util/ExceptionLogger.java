/*
 * Logs an exception's stack trace to two loggers, using a new Exception in place of null. When
 * isHawaiiLogCrashOpen is on, it then rethrows the exception wrapped in a RuntimeException.
 */
package com.didi.util;

import android.util.Log;

import com.didi.hawaii.basic.HwDLog;
import com.didi.map.common.ApolloHawaii;

public class ExceptionLogger {
    public static void logException(Exception e) {
        String stackTraceString = Log.getStackTraceString(e == null ? new Exception() : e);
        HwDLog.d("", stackTraceString);
        com.didi.map.MapLogger.log("", stackTraceString);
        if (ApolloHawaii.isHawaiiLogCrashOpen()) {
            throw new RuntimeException(e);
        }
    }
}
