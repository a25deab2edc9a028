package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloSdk;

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

    /** Whether the analytics toggle of that name is on. */
    public static boolean allow(String toggle) {
        return ApolloSdk.getToggle(toggle).isEnabled();
    }

    /** The parameter of that name of the analytics toggle, or the default when the toggle is off. */
    public static String getParams(String toggle, String key, String defaultValue) {
        com.didichuxing.apollo.sdk.ApolloExperiment experiment = ApolloSdk.getToggle(toggle);
        return experiment.isEnabled() ? experiment.getParams().getValue(key, defaultValue) : defaultValue;
    }
}
