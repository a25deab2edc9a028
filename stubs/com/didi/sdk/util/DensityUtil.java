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
}
