package com.didi.map.sdk.homepage.util;

import android.graphics.Bitmap;
import android.view.View;

import com.didi.common.map.util.ViewUtil;

/**
 * Draws a view that is not on screen (a marker's layout) into a bitmap, for use as a map icon, with
 * the map SDK's view helper.
 */
public final class ViewBitmapUtil {
    private ViewBitmapUtil() {
    }

    /** The view is measured at its wanted size and laid out first; an empty view gives a 1x1 bitmap. */
    public static Bitmap captureViewBitmap(View view) {
        return ViewUtil.viewToBitmap(view);
    }
}
