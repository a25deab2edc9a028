/*
 * Stand-in for the density helpers of the maker's common SDK (not served): dp to pixels with the
 * given context's display density.
 */
package com.didi.sdk.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The status bar's height from the system's dimension; 0 where the system has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
