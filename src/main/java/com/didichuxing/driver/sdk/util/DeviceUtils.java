package com.didichuxing.driver.sdk.util;

import com.didichuxing.driver.sdk.lang.LanguageManager;

/**
 * What the app knows of its run on this device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True until the first language is chosen, the app's first launch. */
    public static boolean isFirstLaunch() {
        return LanguageManager.getInstance().isFirstLaunch();
    }
}
