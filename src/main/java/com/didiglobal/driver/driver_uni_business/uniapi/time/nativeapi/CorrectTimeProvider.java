/*
 * Gives the current time as a long that TimeUniNativeChannel sends to Dart.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.time.nativeapi;

public interface CorrectTimeProvider {
  long getCorrectCurrentTimeMillis();
}
