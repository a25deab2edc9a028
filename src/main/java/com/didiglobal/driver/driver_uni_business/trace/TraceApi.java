/*
 * Tracing contract that TraceChannel calls with decoded Flutter arguments. Traces are opened and
 * closed by name; spans, single errors and events take a shared set of span options, and the
 * create methods return a string to the caller.
 */
package com.didiglobal.driver.driver_uni_business.trace;

import java.util.List;
import java.util.Map;

public interface TraceApi {
  String createTrace(String traceName, String oid, Map<String, Object> attrs);

  void endTrace(String traceName);

  String createSpan(String spanName, boolean isActive, boolean isFlowMonitor, String parentSpanId, String traceName, String oid, String spanDesc, List<String> tags, long level, String logType, Map<String, Object> attrs);

  String createSingleError(String errorScene, String errorTag, long errorCode, String spanName, boolean isActive, boolean isFlowMonitor, String parentSpanId, String traceName, String oid, String spanDesc, List<String> tags, long level, String logType, Map<String, Object> attrs);

  /**
   * Closes a span within the named trace; TraceChannel passes "" for either argument when its key
   * is absent.
   */
  void endSpan(String traceName, String spanId);

  String trackOmegaEvent(String eventId, Map<String, Object> omgAttrs, String spanName, boolean isActive, boolean isFlowMonitor, String parentSpanId, String traceName, String oid, String spanDesc, List<String> tags, long level, String logType, Map<String, Object> attrs);
}
