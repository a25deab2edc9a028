package com.didi.common.map.util;

import android.content.Context;

/** Stand-in for the map SDK (a renderer that is not rebuilt): density conversions. */
public class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }
}
