/*
 * Stand-in for the common SDK's device info helper (not served): a short description of the
 * device, from the system's build values.
 */
package com.didi.sdk.util;

import android.os.Build;

public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    public static String getSimpleInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
