/*
 * Wraps a single status number decoded from a map sent by Flutter. fromNewMap reads the status key
 * as any Number and falls back to 0 when the key is absent or null.
 */
package com.didiglobal.driver.driver_uni_business.jarvis.model;

import com.didiglobal.driver.driver_uni_business.util.ListUtils;

import java.util.Map;

public class JarvisStatusInfo extends ListUtils {

  private long status;

  public long getStatus() {
    return status;
  }

  public static JarvisStatusInfo fromNewMap(Map<String, Object> map) {
    JarvisStatusInfo info = new JarvisStatusInfo();
    if (map.containsKey("status") && map.get("status") != null) {
      Number statusNumber = (Number)map.get("status");
      info.status = statusNumber.longValue();
    } else {
      info.status = 0;
    }
    return info;
  }

}
