/*
 * Stand-in for the maker's foundation library (not served): the device's facts.
 */
package com.didichuxing.foundation.util;

import android.os.Build;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
