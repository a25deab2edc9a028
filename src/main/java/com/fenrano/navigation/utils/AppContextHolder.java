/*
 * Keeps one application Context in a static field for code that has no Context of its own.
 * getContext returns null until init is called.
 */
package com.fenrano.navigation.utils;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext = null;
    public static void init(Context ctx){
        appContext = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
