package com.didiglobal.driver.analysis;

import java.util.Map;

/**
 * Tracks an analysis event about one order: the order's saved info and the common fields go in
 * first, then the caller's parameters, which win on a clash.
 */
public final class AnalysisReporter3 extends AnalysisReporter {

    private static final AnalysisReporter3 INSTANCE = new AnalysisReporter3();

    public static AnalysisReporter3 getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void trackEvent(String event, String orderId, Map params) {
        Map<String, Object> all = toMap(orderId);
        fillCommonParams(all);
        if (params != null) {
            all.putAll(params);
        }
        track(event, all);
    }
}
