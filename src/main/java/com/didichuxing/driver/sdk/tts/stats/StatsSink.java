/*
 * Contract for the statistics backend: it checks whether an event type is enabled, reports a timed
 * play record and supplies common parameters.
 */
package com.didichuxing.driver.sdk.tts.stats;

import java.util.Map;

/**
 * 统计上报器相关功能接口
 */
public interface StatsSink {

    boolean isEnabled(String eventType);

    void report(int dataType, int taskPriority, long time, Map<String, Object> commonParams);

    Map<String, Object> getCommonParams();
}
