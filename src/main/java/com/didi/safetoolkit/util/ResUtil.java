package com.didi.safetoolkit.util;

/** Strings of the application's resources, for code that holds no context. */
public final class ResUtil {

    private ResUtil() {
    }

    public static String getString(int resId) {
        return ContextHolder.getContext().getString(resId);
    }
}
