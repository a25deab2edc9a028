/*
 * Decides night mode in three steps. Apps for which RouterUtils.isJpApp is true always get day.
 * Next, the map setting may force a mode. Otherwise the NightModeManager state is followed.
 */
package com.didichuxing.map.maprouter.sdk.util;

import android.content.Context;

import com.didi.map.setting.common.MapSettingManager;
import com.didichuxing.nightmode.sdk.NightModeManager;
import com.didichuxing.nightmode.sdk.NightModeState;

/**
 * 根据地图设置和日夜模式判断当前是否是夜间模式
 *
 */
public class NightModeChecker {
    public static boolean isNightMode(Context context) {
        if (RouterUtils.isJpApp(context)) {
            return false;
        }
        return NightModeState.NIGHT == getNightModeState(context);
    }

    static NightModeState getNightModeState(Context context) {
        final int mapSettingStatus = MapSettingManager.getSettings(context).getDayNightMode();

        // Setting 1 forces day and setting 2 forces night. Any other value defers to
        // NightModeManager, where every state except DAY is treated as night.
        if (1 == mapSettingStatus) {
            return NightModeState.DAY;
        } else if (2 == mapSettingStatus) {
            return NightModeState.NIGHT;
        }

        NightModeState state;
        if (NightModeState.DAY == NightModeManager.getInstance(context).getCurrentState()) {
            state = NightModeState.DAY;
        } else {
            state = NightModeState.NIGHT;
        }
        return state;
    }
}
