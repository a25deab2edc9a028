package com.didi.payment.base.utils;

import android.content.Context;
import android.content.res.Resources;

/** The wallet pages' size conversions, from dp to pixels at the screen's density. */
public final class UIUtil {

    private UIUtil() {
    }

    public static float dp2pxF(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp2pxF(dp) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the wallet's pages stay light in the system's dark mode: their layouts' colours are drawn for light only. */
    public static boolean isCloseDarkMode() {
        return true;
    }
}
