/*
 * Parses integer strings and falls back to a default instead of throwing.
 */
package com.didiglobal.driver.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public final class NumberUtil {
    private static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    public static int parseInt(String strValue) {
        return parseIntOrDefault(strValue, 0);
    }

    /**
     * Null or empty input returns the default without an attempt; "abc", "1.5" or a value past the
     * int range prints the stack trace and also returns it.
     */
    public static int parseIntOrDefault(String strValue, int defaultValue) {
        int value = defaultValue;
        if (!TextUtils.isEmpty(strValue)) {
            try {
                value = Integer.parseInt(strValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
