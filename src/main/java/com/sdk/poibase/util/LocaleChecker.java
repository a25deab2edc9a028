package com.sdk.poibase.util;

import android.content.Context;

/** Which app the POI library serves; the canoe app (another package) uses its own host. */
public final class LocaleChecker {

    private LocaleChecker() {
    }

    public static boolean isCanoeApp(Context context) {
        return context != null && context.getPackageName().contains("canoe");
    }
}
