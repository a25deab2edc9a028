// Stand-in for the maker's document-verification SDK (outside code that no registry serves). The
// SDK's capture pages and its verification server can't be had here, so this plain stand-in keeps
// what the app hands it and starts no verification: the callback is never answered.
package com.didi.safety.god.api;

import android.app.Activity;
import android.content.Context;

import com.didi.safety.god.SafetyGodConfig;
import com.didi.safety.god.SafetyGodDelegate;
import com.didi.safety.god.api.callback.SafetyGodCallback;

public final class SafetyGodManager {

    private static Context context;
    private static SafetyGodConfig config;
    private static SafetyGodDelegate delegate;

    private SafetyGodManager() {
    }

    public static void init(Context appContext, SafetyGodConfig safetyGodConfig) {
        context = appContext;
        config = safetyGodConfig;
    }

    /** What the app handed init; null before. */
    public static SafetyGodConfig getConfig() {
        return config;
    }

    public static void setDelegate(SafetyGodDelegate safetyGodDelegate) {
        delegate = safetyGodDelegate;
    }

    public static void start(Activity activity, SafetyGodParams params, SafetyGodCallback callback) {
    }
}
