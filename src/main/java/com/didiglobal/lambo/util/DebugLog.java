/*
 * Writes debug log lines only when the application is marked debuggable, and stays silent before
 * init runs or when the application info is null.
 */
package com.didiglobal.lambo.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugLog {

    private static Boolean enabled = false;

    public static void init(Application application) {
        if (application.getApplicationInfo() != null) {
            enabled = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void debug(String tag, String text) {
        if (enabled) {
            Log.d(tag, text);
        }
    }
}
