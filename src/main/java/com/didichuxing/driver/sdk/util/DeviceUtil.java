package com.didichuxing.driver.sdk.util;

import android.os.Build;

/**
 * The device as requests describe it.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
