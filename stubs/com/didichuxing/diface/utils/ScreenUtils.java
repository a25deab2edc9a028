/*
 * Stand-in for the screen helper of the maker's face verification SDK (not served): the screen's
 * width in pixels.
 */
package com.didichuxing.diface.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
