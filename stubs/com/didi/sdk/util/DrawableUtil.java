/*
 * Stand-in for the common SDK's drawable helper (the maker's library, not served): pictures are
 * mirrored for right-to-left layouts, through the app's own RTL drawable helper.
 */
package com.didi.sdk.util;

import android.graphics.drawable.Drawable;

import com.didichuxing.drtl.drawable.DrawableUtils;
import com.didichuxing.drtl.drawable.RtlDrawableHelper;

public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** Whether a picture must be converted before it shows: in a right-to-left locale. */
    public static boolean needsConversion() {
        return DrawableUtils.isRtl();
    }

    public static Drawable convert(Drawable drawable) {
        RtlDrawableHelper.adjust(drawable);
        return drawable;
    }
}
