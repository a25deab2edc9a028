/*
 * Sends debug and error messages to Android's log under the tag "startup", but only while one
 * process-wide static flag is on; the flag starts off false, and a null message is logged as an
 * empty string.
 */
package com.didiglobal.performance.startup.log;

import android.util.Log;

/**
 * 启动时间统计SDK 日志工具
 */
public final class StartupLog{

    private StartupLog() {
    }

    public final static StartupLog INSTANCE = new StartupLog();

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        StartupLog.enabled = enabled;
    }

    /**
     * Instance-side read of the same static flag, reachable through INSTANCE.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d("startup", msg == null ? "" : msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e("startup", msg == null ? "" : msg);
        }
    }
}
