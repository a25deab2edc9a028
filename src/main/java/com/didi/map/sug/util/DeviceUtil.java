package com.didi.map.sug.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * Device facts that place-search requests report: the app version and a device id.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's Android id; the IMEI itself needs a permission the app does not ask for. */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
