/*
 * Converts doubles to display strings and strings back to doubles, both through the shared
 * ElvishNumberFormatter instance.
 */
package com.didiglobal.biz_flutter.number.format;

import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.driver_uni_business.localization.LocalizationApi;

public class NumberFormatNative implements LocalizationApi {
    @Override
    public String parseNumber(double value) {
        return ElvishNumberFormatter.Companion.getInstance().formatDouble(value);
    }

    @Override
    public double parseString2Double(String value) {
        return ElvishNumberFormatter.Companion.getInstance().parseDouble(value);
    }
}
