/*
 * Answers whether a string is one of two fixed codes held in a static set filled once when the
 * class loads; null or empty input always returns false.
 */
package com.didi.map.sdk.sharetrack.google.inner.util;

import android.text.TextUtils;

import java.util.HashSet;

public class CodeWhitelist {
    private static HashSet<String> whitelist = new HashSet<>();

    static {
        whitelist.add("30070");
        whitelist.add("30071");
    }

    public static boolean isWhitelisted(String str) {
        if (!TextUtils.isEmpty(str)) {
            return whitelist.contains(str);
        }
        return false;
    }
}
