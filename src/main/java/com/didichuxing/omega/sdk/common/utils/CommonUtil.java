package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * Helpers of the analytics code.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** The build issue that the manifest names in its "issue" meta-data, or "" when it names none. */
    public static String getManifestIssue(android.content.Context context) throws android.content.pm.PackageManager.NameNotFoundException {
        android.os.Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
        Object issue = metaData != null ? metaData.get("issue") : null;
        return issue != null ? String.valueOf(issue) : "";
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
