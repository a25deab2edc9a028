/*
 * Stand-in for the system helper of the maker's common SDK (not served): init keeps the
 * application context that its other helpers read from; the version name comes from the package
 * manager, and the device id is not read (the host has none to give).
 */
package com.didi.sdk.util;

import android.content.Context;

public final class SystemUtil {

    private static Context context;

    private SystemUtil() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getScreenWidth() {
        return (context != null ? context.getResources() : android.content.res.Resources.getSystem()).getDisplayMetrics().widthPixels;
    }

    /** The Wi-Fi connection's info, or null without Wi-Fi. */
    public static android.net.wifi.WifiInfo getWifiInfo(Context context) {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    public static String getVersionName(Context appContext) {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getVersionName() {
        return context == null ? "" : getVersionName(context);
    }

    /** The app's version code from the package manager, 0 before init. */
    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        try {
            return context == null ? 0 : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /** The system's Android id, "" before init. */
    public static String getAndroidID() {
        return context == null ? "" : android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI() {
        return "";
    }

    /** The CPU's serial number from /proc/cpuinfo, "" when the system gives none. */
    public static String getCPUSerialno() {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/cpuinfo"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("Serial")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (java.io.IOException e) {
            // no cpuinfo to read
        }
        return "";
    }

    /** The kind of the active network ("WIFI", "MOBILE", ...), "NONE" without one or before init. */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        android.net.ConnectivityManager manager = context == null ? null
                : (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
