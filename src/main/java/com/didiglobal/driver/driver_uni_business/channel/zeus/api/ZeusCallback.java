/*
 * Contract that ZeusChannel calls to check a zeus list and to run it, each returning a boolean.
 */
package com.didiglobal.driver.driver_uni_business.channel.zeus.api;

import java.util.List;

public interface ZeusCallback {
  boolean isLegalZeus(List<Object> zeus);

  boolean executeZeus(List<Object> zeus, String source, String traceId);
}
