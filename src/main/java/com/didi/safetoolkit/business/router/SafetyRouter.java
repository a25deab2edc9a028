package com.didi.safetoolkit.business.router;

import android.content.Context;

import com.didi.safetoolkit.util.ContextHolder;

/**
 * The safety toolkit's entry: set up with the application when the process starts, and the key
 * under which the host app registers its services for the toolkit.
 */
public final class SafetyRouter {

    private static final SafetyRouter INSTANCE = new SafetyRouter();

    private SafetyRouter() {
    }

    public static SafetyRouter getInstance() {
        return INSTANCE;
    }

    /** Hands the toolkit's helpers the application they work in. */
    public void initialize(Context context) {
        ContextHolder.init(context);
    }

    public String getServiceKey() {
        return "com.didiglobnal.driver";
    }
}
