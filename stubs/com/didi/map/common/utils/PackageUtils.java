package com.didi.map.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Stand-in for the map common library (outside code that no registry serves): installed-app checks. */
public class PackageUtils {
    static final String YANDEX_NAVI = "ru.yandex.yandexnavi";
    private static final String STORE = "map_package_utils";

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The installed version code of Yandex Navigator, or 0 when it is not installed. */
    public static int getYandexNaviVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(YANDEX_NAVI, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getYandexNaviVersion(Context context) {
        return getYandexNaviVersionCode(context);
    }

    /** Counts the launches of Yandex Navigator from the app. */
    public static void onYandexNaviLaunched(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        prefs.edit().putInt("yandex_navi_launches", prefs.getInt("yandex_navi_launches", 0) + 1).apply();
    }
}
