/*
 * Callback contract for passing a report as a map of named values.
 */
package com.didi.map.global.component.driveromega;

import java.util.Map;

public interface ReportCallback {
    void report(Map<String, Object> map);
}
