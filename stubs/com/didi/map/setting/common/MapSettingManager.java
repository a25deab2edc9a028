package com.didi.map.setting.common;

import android.content.Context;

import com.didi.map.setting.common.impl.ActivitySettings;

/** Stand-in for the map settings library: hands out the settings of the app. */
public class MapSettingManager {
    public static AppSettings getSettings(Context context) {
        return context == null ? null : new ActivitySettings(context);
    }

    public static AppSettings get(Context context) {
        return getSettings(context);
    }

    public static AppSettings getInstance(Context context) {
        return getSettings(context);
    }

    public static AppSettings getAppSettings(Context context) {
        return getSettings(context);
    }
}
