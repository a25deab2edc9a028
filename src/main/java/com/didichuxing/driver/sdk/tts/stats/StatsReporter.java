/*
 * Forwards statistics calls to a StatsSink implementation that ServiceFactory loads once, when the
 * lazily created singleton is first requested through getInstance. Every method checks that
 * implementation for null, so without one getCommonParams returns null, report does nothing and
 * isEnabled returns false.
 */
package com.didichuxing.driver.sdk.tts.stats;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.Map;

/**
 * 统计上报器
 */
public final class StatsReporter implements StatsSink {

    private final StatsSink service;

    private StatsReporter() {
        service = ServiceFactory.load(StatsSink.class).get();
    }

    public static final StatsReporter getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        final static StatsReporter instance = new StatsReporter();
    }

    @Override
    public final Map<String, Object> getCommonParams() {
        return service == null ? null : service.getCommonParams();
    }

    @Override
    public final void report(int dataType, int taskPriority, long time, Map<String, Object> commonParams) {
        if (service != null) {
            service.report(dataType, taskPriority, time, commonParams);
        }
    }

    @Override
    public final boolean isEnabled(String eventType) {
        return (service != null) && service.isEnabled(eventType);
    }
}
