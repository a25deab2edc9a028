/*
 * Stand-in for the system helper of the maker's common SDK (not served): init keeps the
 * application context that its other helpers read from.
 */
package com.didi.sdk.util;

import android.content.Context;

public final class SystemUtil {

    private static Context context;

    private SystemUtil() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
