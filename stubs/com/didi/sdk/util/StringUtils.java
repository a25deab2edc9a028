/*
 * Stand-in for the maker's common string helpers (com.didi.sdk.util), outside code that no
 * registry serves: null-safe emptiness checks.
 */
package com.didi.sdk.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
