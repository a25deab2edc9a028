package com.didi.hawaii.utils;

import android.content.Context;

/** Stand-in for the navigation SDK's display helpers (outside code that no registry serves). */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
