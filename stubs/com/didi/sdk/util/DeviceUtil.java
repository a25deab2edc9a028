/*
 * Stand-in for the common SDK's device helper (com.didi.sdk.util.DeviceUtil), the maker's library that
 * no registry serves: whether the screen's text needs wider room, read from the system's font scale.
 */
package com.didi.sdk.util;

import android.content.res.Resources;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** True when the user has enlarged the system font, so text runs wider than laid out. */
    public static boolean needsWidePadding() {
        return Resources.getSystem().getConfiguration().fontScale > 1f;
    }
}
