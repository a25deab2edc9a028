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

    /** The order card drew its content: 1 by its template, 0 by the app's own views. */
    public void trackRenderResult(String orderId, int containerType, int result) {
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("page_type", containerType);
        params.put("render_result", result);
        trackEvent("ibt_gd_order_card_render_sw", orderId, params);
    }

    /** The order card left the screen. */
    public void trackCardDetached(String orderId, int containerType, int renderType) {
        Map<String, Object> params = new java.util.HashMap<>();
        params.put("page_type", containerType);
        params.put("render_type", renderType);
        trackEvent("ibt_gd_order_card_detached_sw", orderId, params);
    }
}
