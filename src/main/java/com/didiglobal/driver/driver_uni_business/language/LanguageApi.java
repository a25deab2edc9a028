/*
 * Contract for supplying the platform language string that LanguageChannel returns.
 */
package com.didiglobal.driver.driver_uni_business.language;

public interface LanguageApi {
  String getPlatformLanguage();
}
