/*
 * Turns a two-part locale string into a Locale, and returns null for null, empty or wrongly shaped
 * input.
 */
package com.global.didi.elvish.util;

import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class LocaleParser {
    // Parses "language_COUNTRY" or "language-COUNTRY"; anything else yields null.
    public static final Locale toLocale(String localeString) {
        if (localeString == null || localeString.length() == 0) {
            return null;
        }
        List<String> parts = null;
        // Underscore is checked before hyphen, so "en_US-x" splits only on "_". Empty pieces are
        // kept, so "_US" gives a Locale with an empty language.
        if (StringsKt.contains(localeString, "_", false)) {
            parts = StringsKt.split(localeString, new String[]{"_"}, false, 0);
        } else if (StringsKt.contains(localeString, "-", false)) {
            parts = StringsKt.split(localeString, new String[]{"-"}, false, 0);
        }
        // Exactly two parts are required: "en" leaves parts null and "zh_Hans_CN" gives three
        // parts, so both return null.
        if (parts != null && parts.size() == 2) {
            return new Locale(parts.get(0), parts.get(1));
        }
        return null;
    }
}
