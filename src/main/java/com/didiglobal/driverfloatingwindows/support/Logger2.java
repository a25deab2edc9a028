package com.didiglobal.driverfloatingwindows.support;

import com.didiglobal.driverfloatingwindows.log.ProxyLogger;

/** Log lines of the floating windows, written through the app's FloatWindowCallback. */
public final class Logger2 {

    private static final String TAG = "DriverFloatWindow";

    private Logger2() {}

    public static void log(String message) {
        ProxyLogger.getInstance().log(TAG, message);
    }
}
