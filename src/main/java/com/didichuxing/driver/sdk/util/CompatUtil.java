package com.didichuxing.driver.sdk.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Layout fixes for old platform releases.
 */
public final class CompatUtil {

    private CompatUtil() {
    }

    /**
     * Old releases place an end margin on the wrong side when the layout runs right to left, so
     * such a margin is dropped there.
     */
    public static boolean needsMarginEndFix() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
