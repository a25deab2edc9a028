package com.didi.common.a;

import android.content.Context;

/**
 * Stand-in for the map SDK's common helper, under the scrambled name that the home business calls:
 * one switch per app that the home map turns on when it enters. What the SDK does with it is not
 * known here; the switch is only kept.
 */
public class b {
    private static b instance;
    private boolean enabled;

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }
}
