/*
 * Stand-in for the map SDK's bitmap helper (com.didi.common.map.util.BitmapUtil), outside code
 * that no registry serves: scales an asset bitmap drawn for xxhdpi to the screen's density.
 */
package com.didi.common.map.util;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    public static Bitmap adjustBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float scale = context.getResources().getDisplayMetrics().density / 3f;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return width == bitmap.getWidth() ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
