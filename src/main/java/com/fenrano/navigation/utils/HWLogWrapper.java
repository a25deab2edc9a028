/*
 * Static front for the native binary and text logs. The static initializer reads the log-control
 * experiment into logLevel, then sets a fixed log id and a log directory under the storage root on
 * both native logs before any method can run. writeBinaryLog writes only when 4 >= logLevel, so
 * the experiment's "binary_log" value decides: the default 4 allows writing, 5 or more blocks it.
 */
package com.fenrano.navigation.utils;

import com.didi.common.map.util.DLog;
import com.didi.hawaii.utils.StorageUtils;
import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.fenrano.navigation.utils.log.NativeBinaryLog;
import com.fenrano.navigation.utils.log.NativeTextLog;

public class HWLogWrapper {

    private static final String logDir  = StorageUtils.getRootPath() + "/.WL/";
    private static int logLevel = 4;

    static {
        ApolloExperiment mView = ApolloSdk.getExperiment("hawaii_android_log_control");
        if (mView.isAllowed()) {
            final ApolloParams params = mView.getParams();
            logLevel= (int) params.getParam("binary_log", (Object) 4);
        }

        NativeBinaryLog.setLogId("19900000000");
        NativeTextLog.setLogId("19900000000");

        NativeBinaryLog.setLogDir(logDir);
        NativeTextLog.setLogDir(logDir);
    }

    /**
     * Any Throwable from DLog is swallowed, so a logging failure never reaches the caller.
     */
    public static void logDebug (String tag, String info) {
        try {
            DLog.d(tag, info);
        } catch (Throwable t) {}
    }

    public static void writeBinaryLog(byte did, byte[]data, long timeStamp) {
        final boolean isEnable = isLevelEnabled(4, logLevel);
        if(isEnable) {
            NativeBinaryLog.writeBinary(data, did, timeStamp);
        };
    }

    public static void printNative(int flag, String log) {
        NativeTextLog.printLine(log);
    }

    private static boolean isLevelEnabled(int level, int val) {
        return (level >= val);
    }

}
