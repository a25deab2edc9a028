/*
 * Receives each report's key and data from ReportChannel; absent fields arrive as empty strings.
 */
package com.didiglobal.driver.driver_uni_business.channel.wsg;

public interface ReportHandler {
  void report(String key, String data);
}
