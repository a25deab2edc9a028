/*
 * Static helpers that read the OS release, the device model and the version name of the app's own
 * package.
 */
package com.didi.trackupload.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

public class DeviceInfo2 {

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAppVersion(Context context) {
        // The version stays empty when the package info is null or the lookup throws, because any
        // exception is swallowed.
        String appVersion = "";
        try {
            PackageInfo packageInfo = AssitHookUtil.getPackageInfo(context.getPackageManager(), context.getPackageName(), 0);

            if (packageInfo != null) {
                appVersion = packageInfo.versionName;
            }
        } catch (Exception ignore) {

        }
        return appVersion;
    }

}
