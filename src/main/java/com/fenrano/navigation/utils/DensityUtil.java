package com.fenrano.navigation.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen density and dp to pixel conversion. density and dm are the display's density factor, so
 * a bitmap's pixel size divided by either gives its size in dp.
 */
public final class DensityUtil {

    public static float density = Resources.getSystem().getDisplayMetrics().density;

    public static float dm = density;

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
