/*
 * Stand-in for the maker's common SDK (not served): Base64 decoding, over Android's own codec.
 */
package com.didi.sdk.util;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
