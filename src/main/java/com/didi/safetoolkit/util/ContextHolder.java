package com.didi.safetoolkit.util;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;

/**
 * The application context for the safety toolkit's helpers: the one the router was set up with,
 * else the running application's.
 */
public final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {
    }

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context getContext() {
        Context held = context;
        return held != null ? held : DriverApplication.getInstance().getApplicationContext();
    }
}
