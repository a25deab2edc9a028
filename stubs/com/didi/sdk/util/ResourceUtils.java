/*
 * Stand-in for the resource helpers of the maker's common SDK (not served): colours and strings
 * of the given context's resources.
 */
package com.didi.sdk.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static String getString(Context context, @StringRes int id) {
        return context.getString(id);
    }
}
