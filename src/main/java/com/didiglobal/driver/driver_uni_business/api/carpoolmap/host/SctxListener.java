/*
 * Host callbacks that CarpoolServingMapNative invokes for update and stop messages.
 */
package com.didiglobal.driver.driver_uni_business.api.carpoolmap.host;

public interface SctxListener {
  void update(String args);
  void stop();
}
