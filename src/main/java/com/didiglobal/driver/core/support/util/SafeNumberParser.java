package com.didiglobal.driver.core.support.util;

import android.util.Log;

import com.didichuxing.driver.sdk.DriverApplication;

public class SafeNumberParser {

    /**
     * 将指定字符串转换为 long 类型数值
     * 当解析错误时直接返回 0
     *
     * @param stringValue 字符串
     * @return 转换后的 long 值
     */
    public static long parseLong(String stringValue) {
        return parseLongOrDefault(stringValue, 0);
    }

    /**
     * 将指定字符串转换为 long 类型数值
     * 当解析错误时返回 defaultValue
     *
     * @param stringValue  字符串
     * @param defaultValue 默认值
     * @return 转换后的 long 值
     */
    public static long parseLongOrDefault(String stringValue, long defaultValue) {
        // Null, empty, non-decimal text or a value outside the long range throws
        // NumberFormatException and gives defaultValue. "+5" parses; " 5" does not.
        long longValue = defaultValue;
        try {
            longValue = Long.parseLong(stringValue);
        } catch (NumberFormatException exception) {
            logParseError(exception);
        }
        return longValue;
    }

    private static void logParseError(Exception exception) {
        // Errors are logged only in debug builds; in other builds they fail silently with the
        // default.
        if (DriverApplication.getInstance().isDebugBuild()) {
            Log.e("SafeNumberParser", "parse error", exception);
        }
    }
}
