/*
 * Supplies the interval, as a long, that ServerConfigChannel sends back to Dart.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.serverconfig.nativeapi;

public interface CheckOrderIntervalProvider {
  long getInterval();
}
