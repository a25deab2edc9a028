/*
 * Reports whether night mode is on; ThemeUniNativeChannel sends the answer to Dart.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.theme.nativeapi;

public interface NightModeProvider {
  boolean getCurrentNightMode();
}
