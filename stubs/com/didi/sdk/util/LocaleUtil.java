/*
 * Stand-in for LocaleUtil of the maker's common SDK (not served): whether the current default
 * locale is written right to left.
 */
package com.didi.sdk.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class LocaleUtil {

    private LocaleUtil() {}

    public static boolean isRightToLeft() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl() {
        return isRightToLeft();
    }
}
