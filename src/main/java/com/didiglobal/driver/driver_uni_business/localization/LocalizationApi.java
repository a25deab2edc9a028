/*
 * Formats doubles as text and parses text into doubles.
 */
package com.didiglobal.driver.driver_uni_business.localization;

public interface LocalizationApi {
  String parseNumber(double value);

  double parseString2Double(String valueString);
}
