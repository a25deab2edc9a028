/*
 * Locale and drawable helpers for right-to-left layouts.
 */
package com.didiglobal.driver.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.text.TextUtilsCompat;

import com.didichuxing.driver.sdk.lang.LanguageManager;

import java.util.Locale;

public class ResourceUtils {
    /**
     * Uses LanguageManager's current locale, falling back to Locale.getDefault when that call
     * throws or returns null, and reports whether that locale lays out right to left.
     */
    public static boolean isRtl() {
        Locale locale;
        try {
            locale = LanguageManager.getInstance().getCurrentLocale();
        } catch (Exception e) {
            locale = null;
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Returns null for a null context or a missing resource id; otherwise the drawable goes
     * through mirrorDrawable.
     */
    public static Drawable getMirroredDrawable(Context ctx, int resId) {
        if (ctx == null) {
            return null;
        }
        try {
            return mirrorDrawable(ResourcesCompat.getDrawable(ctx.getResources(), resId, null));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Marks the same drawable instance auto-mirrored on API 19 and above, so the platform flips it
     * in RTL layouts; below that it is returned unchanged.
     */
    public static Drawable mirrorDrawable(Drawable d) {
        if (d == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.setAutoMirrored(true);
        }
        return d;
    }
}
