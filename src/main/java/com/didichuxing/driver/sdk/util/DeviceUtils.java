package com.didichuxing.driver.sdk.util;

import android.os.Build;
import android.os.Environment;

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

    /** True when the shared external storage is mounted for reading and writing. */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The device's model name. */
    public static String getModel() {
        return Build.MODEL;
    }
}
