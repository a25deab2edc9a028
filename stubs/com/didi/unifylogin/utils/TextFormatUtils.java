/*
 * Stand-in for the sign-in SDK's text formatter (com.didi.unifylogin.utils.TextFormatUtils), the
 * maker's sign-in library, not rebuilt: the server's text as it is, empty for none.
 */
package com.didi.unifylogin.utils;

public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    public static CharSequence format(String text) {
        return text == null ? "" : text;
    }
}
