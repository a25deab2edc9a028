package com.didi.map.common.utils;

import android.content.Context;

/** Stand-in for the map common library (outside code that no registry serves): screen sizes and density. */
public class DisplayUtils2 {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
