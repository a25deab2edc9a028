package com.didi.map.sdk.homepage.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view that is not on screen (a marker's layout) into a bitmap, for use as a map icon.
 */
public final class ViewBitmapUtil {
    private ViewBitmapUtil() {
    }

    /** The view is measured at its wanted size and laid out first; an empty view gives a 1x1 bitmap. */
    public static Bitmap captureViewBitmap(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
