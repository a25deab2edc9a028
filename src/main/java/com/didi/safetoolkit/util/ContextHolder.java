package com.didi.safetoolkit.util;

import android.content.Context;

import com.didichuxing.driver.sdk.DriverApplication;

/** The application context for the safety toolkit's helpers. */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return DriverApplication.getInstance().getApplicationContext();
    }
}
