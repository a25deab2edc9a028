package com.didi.common.map.util;

import android.content.Context;

/** Stand-in for the map SDK (a renderer that is not rebuilt): holds the application context for the map code. */
public class MapContextHolder {
    private static Context context;

    public static void init(Context context) {
        if (context != null) {
            MapContextHolder.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}
