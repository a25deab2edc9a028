/*
 * Stand-in for the navigation engine library (com.map.sdk.nav.libc.common), outside code that no
 * registry serves: keeps the application context for the engine.
 */
package com.map.sdk.nav.libc.common;

import android.content.Context;

public final class CommonUtils {
    private static Context context;

    private CommonUtils() {
    }

    public static void setContext(Context context) {
        CommonUtils.context = context == null ? null : context.getApplicationContext();
    }
}
