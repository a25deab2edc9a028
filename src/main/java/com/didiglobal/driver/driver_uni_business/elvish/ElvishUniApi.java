/*
 * Contract for number-format symbols, precision and safe number parsing that the native side
 * implements.
 */
package com.didiglobal.driver.driver_uni_business.elvish;

public interface ElvishUniApi {
    String getGroupSymbol();
    String getDecimalSymbol();
    long getNumberPrecision(long numberType);
    String parseNumberSafety(String numStr, String defaultStr);
    String getSymbol();
}
