package com.didichuxing.map.maprouter.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Marker art for the map: icons are drawn for density 3 and scaled to the screen's (the
 * navigation's BitmapUtils does the scaling); normalize gives a separate ARGB copy that a caller
 * may recycle.
 */
public class BitmapUtils {

    public static Bitmap adjustForDisplay(Context context, Bitmap bitmap) {
        return com.fenrano.navigation.utils.BitmapUtils.scaleBitmapForDensity(context, bitmap);
    }

    public static Bitmap normalize(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
}
