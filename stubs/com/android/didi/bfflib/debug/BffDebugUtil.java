/*
 * Stand-in for the debug switches of the maker's BFF request library (not served): this build
 * has no debug panel, so debugging and readable ability paths are off.
 */
package com.android.didi.bfflib.debug;

public final class BffDebugUtil {

    private BffDebugUtil() {
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isMd5Open() {
        return true;
    }
}
