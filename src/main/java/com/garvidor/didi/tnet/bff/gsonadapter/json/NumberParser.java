/*
 * Converts strings to boxed numbers with a fallback: each parse method returns zero when the text
 * does not parse, and reports the expected numeric type against "string" through
 * GsonReportTracker. isZeroNumber decides whether text means zero, treating missing or blank text
 * as zero.
 */
package com.garvidor.didi.tnet.bff.gsonadapter.json;

import android.text.TextUtils;

import com.google.gson.stream.JsonToken;
import com.garvidor.didi.tnet.bff.gsonadapter.NumberType;

public class NumberParser {

    public static Integer parseInt(String val) {
        // Zero is the fallback. For example, parseInt("12a") and parseInt("3.5") both return 0 and
        // report int versus string. A null argument also ends in the catch and returns 0.
        Integer result = 0;
        try {
            result = Integer.valueOf(val);
        }catch (Exception e) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(NumberType.NUMBER_TYPE_INT),GsonReportTracker.typeNames.get(JsonToken.STRING));
        }
        return result;
    }

    public static Long parseLong(String val) {
        Long result = 0L;
        try {
            result = Long.valueOf(val);
        }catch (Exception e) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(NumberType.NUMBER_TYPE_LONG),GsonReportTracker.typeNames.get(JsonToken.STRING));
        }
        return result;
    }

    public static Float parseFloat(String val) {
        Float result = 0f;
        try {
            result = Float.valueOf(val);
        }catch (Exception e) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(NumberType.NUMBER_TYPE_FLOAT),GsonReportTracker.typeNames.get(JsonToken.STRING));
        }
        return result;
    }

    public static Double parseDouble(String val) {
        Double result = 0d;
        try {
            result = Double.valueOf(val);
        }catch (Exception e) {
            GsonReportTracker.reportNumberMismatch(GsonReportTracker.typeNames.get(NumberType.NUMBER_TYPE_DOUBLE),GsonReportTracker.typeNames.get(JsonToken.STRING));
        }
        return result;
    }

    public static boolean isZeroNumber(String number) {
        if (number == null) {
            number = "";
        }
        // Spaces are removed first, so " 0 " counts as zero, and a null or all-space string
        // becomes empty and returns true.
        number = number.replaceAll(" ","");

        if (TextUtils.isEmpty(number)) {
            return true;
        }
        boolean result = false;
        try {
            Double value = Double.valueOf(number);
            // Any value below 0.00001 counts as zero, negative numbers included: "0.000001" and
            // "-3" give true and "0.5" gives false. Text that fails to parse, such as "abc", gives
            // false.
            if (value < 0.00001) {
                result = true;
            }
        }catch (Exception e) {
            // 非数字按非零处理
        }
        return result;
    }

}
