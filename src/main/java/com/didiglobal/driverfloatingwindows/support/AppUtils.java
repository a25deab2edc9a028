/*
 * Sizes come from the context's current display metrics, in pixels.
 */
package com.didiglobal.driverfloatingwindows.support;

import android.content.Context;

/** Screen sizes and units for the floating windows. */
public final class AppUtils {

    private AppUtils() {}

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // The + 0.5f rounds to the nearest pixel for non-negative dp: 3 dp at density 2.625 is
        // 7.875, which gives 8 where truncation alone would give 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
