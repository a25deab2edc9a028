/*
 * Stand-in for the safety toolkit SDK's region helper (the maker's library, not served): the SDK's
 * area code page is not part of this app (SafetyRouter logs it), so no region asks for area codes.
 */
package com.didi.safetoolkit.util;

import android.content.Context;

public final class RegionUtil {

    private RegionUtil() {
    }

    public static boolean isAreaCodeSupported(Context context) {
        return false;
    }
}
