/*
 * Stand-in for the device summary of the maker's common SDK (not served): the maker, model,
 * Android release and API level, and the app's package as SystemUtil.init saw it.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.os.Build;

public final class SystemInfoUtil {

    private SystemInfoUtil() {
    }

    public static String getInfo() {
        Context context = SystemUtil.getContext();
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")"
                + (context != null ? " " + context.getPackageName() : "");
    }
}
