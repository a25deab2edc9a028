package com.didi.safetoolkit.util;

import android.content.Context;

/** dp to pixels, by the screen density of the context. */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
