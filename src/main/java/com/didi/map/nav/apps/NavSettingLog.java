/*
 * Sends debug messages with arguments to DLog under a fixed "MapSetting || " label.
 */
package com.didi.map.nav.apps;

import com.didi.common.map.util.DLog;

public class NavSettingLog {
    public static void log(String msg, Object... args) {
        DLog.d("MapSetting || ", msg, args);
    }
}
