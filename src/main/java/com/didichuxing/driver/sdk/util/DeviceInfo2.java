package com.didichuxing.driver.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * What identifies this device: its model, its ANDROID_ID as the device key, and its IMEI where the
 * system still hands it out; and what the app's web pages see of the app in their user agent.
 */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The ANDROID_ID, or "" when there is none. */
    public static String getDeviceKey(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** "" when the system refuses it, as it does to apps from Android 10 on. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The SIM's subscriber id; "" when the system refuses it, as it does from Android 10 on. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm != null ? tm.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The security SDK's device token. */
    public static String getSdid() {
        String token = com.didi.security.uuid.DeviceTokenManager.getInstance().getDeviceToken();
        return token != null ? token : "";
    }

    /** The SIM's serial number; "" when the system refuses it, as it does from Android 10 on. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIccid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iccid = tm != null ? tm.getSimSerialNumber() : null;
            return iccid != null ? iccid : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The processor: its hardware name and the ABIs it runs. */
    public static String getCpuInfo() {
        return android.os.Build.HARDWARE + " " + android.text.TextUtils.join(",", android.os.Build.SUPPORTED_ABIS);
    }

    /** This app's ANDROID_ID, or "" when there is none. */
    public static String getAndroidId() {
        return getDeviceKey(com.didichuxing.driver.sdk.DriverApplication.getInstance());
    }

    /** Added to the web views' user agent: the app's package and version, e.g. " com.x/1.2.0". */
    public static String getUserAgentSuffix(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            version = "";
        }
        return " " + context.getPackageName() + "/" + version;
    }

    public interface DeviceIdCallback {
        void onDeviceIdReady(String deviceId);
    }

    /** The device key (ANDROID_ID), read off the main thread and handed to the callback there. */
    public static void fetchDeviceId(final Context context, final DeviceIdCallback callback) {
        new Thread(() -> {
            final String id = getDeviceKey(context);
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onDeviceIdReady(id));
        }, "device-id").start();
    }
}
