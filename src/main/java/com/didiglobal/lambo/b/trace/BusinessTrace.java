/*
 * Builds and sends one tracking event for a span when it ends, and does nothing until FlowMonitor
 * has been initialized. Both finish and discard can lead to report. report picks an event name by
 * category and builds a parameter map from the span's identity, timing, network error data,
 * attributes and tags. It then lets the configured SamplingConfig add to the map or drop the
 * event, and finally hands the map to OmegaSDKAdapter and starts the FlowEngine flow named after
 * the span. For "omg_bh" spans with a kind, the span fields are nested as one JSON string under
 * "pub_trace" and the attributes sit at the top level.
 */
package com.didiglobal.lambo.b.trace;

import android.text.TextUtils;

import com.didiglobal.lambo.FlowMonitor;
import com.didiglobal.lambo.util.MapUtils;
import com.didiglobal.lambo.util.TimeHelper;
import com.didiglobal.lambo.flow.FlowEngine;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

final class BusinessTrace extends Span {

    // "omg_bh" traces with a kind report under that kind, the rest under a fixed id per category
    private String resolveEventName() {
        String eventId;
        if (!TextUtils.isEmpty(kind) && "omg_bh".equals(category)) {
            eventId = kind;
        } else if ("net".equals(category)) {
            eventId = "ibt_lambo_network_bt";
        } else if ("error_scene".equals(category)) {
            eventId = "ibt_lambo_error_scene_bt";
        } else {
            eventId = "ibt_lambo_trace_bt";
        }
        return eventId;
    }

    BusinessTrace(SpanBuilder builder) {
        super(builder);
    }

    /**
     * Runs once, because the started flag makes every later call return early. It reports unless
     * discard has already set finished, and it removes the span from its parent trace in either
     * case.
     */
    @Override
    public void finish() {
        if (!FlowMonitor.initialized) {
            return;
        }
        if (started) {
            return;
        }

        if (!finished) {
            report();
        }
        notifyFinished();
        started = true;
    }

    /**
     * Runs once, guarded by the finished flag. It reports only when finish has not already set
     * started.
     */
    @Override
    public void discard() {
        if (!FlowMonitor.initialized) {
            return;
        }
        if (finished) {
            return;
        }

        if (!started) {
            report();
        }
        finished = true;
    }

    /**
     * startTime is stamped at report time in microseconds, and endTime holds its gap from
     * timestamp divided by 1000. For example, a timestamp of 5,000,000 and a startTime of
     * 5,250,000 give 250.
     */
    private void report() {
        startTime = TimeHelper.getInstance().getCurrentMicroSeconds();
        endTime = (startTime - timestamp) / 1000;

        String eventName = resolveEventName();
        Map<String, Object> params;
        if ("omg_bh".equals(category) && !TextUtils.isEmpty(kind)) {
            params = buildPublicParams();
        } else {
            params = buildParams();
        }

        // Both fill steps run before the sampling check, so the reporter and the listener see the
        // params even for events that are then dropped.
        fillCommonInfo(params);
        fillCustomInfo(params);

        SamplingConfig samplingConfig = FlowMonitor.getListener();
        if (samplingConfig != null) {
            // A true result from shouldSample drops the event, so neither the tracker nor the flow
            // engine receives it.
            if (samplingConfig.shouldSample(this)) {
                return;
            }
        }

        OmegaSDKAdapter.trackEvent(eventName, params);
        FlowEngine.getInstance().startFlow(name, params);
    }

    @Override
    public String getPath() {
        return spanId;
    }

    @Override
    public String getSpanName() {
        return name;
    }

    /**
     * Only spans that were added to a parent trace are removed from it.
     */
    private void notifyFinished() {
        if (trace == null || !addToTrace) {
            return;
        }

        trace.removeSpan(this);
    }

    private void fillCommonInfo(Map<String, Object> params) {
        SamplingConfig config = FlowMonitor.getListener();
        if (config != null && config.supply()) {
            config.getTinfoReporter().report(params);
        }
    }

    private void fillCustomInfo(Map<String, Object> params) {
        SamplingConfig config = FlowMonitor.getListener();
        if (config == null) {
            return;
        }
        SamplingConfig.Listener listener = config.getListener();
        if (listener != null) {
            listener.accept(params);
        }
    }

    private Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("lm_lv", priority);
        params.put("lm_ty", category);

        if (!TextUtils.isEmpty(traceId)) {
            params.put("tn", traceId);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("sei", name);
        }

        // These are this span's own identity and timing fields from the overridden getAttributes,
        // not the attributes field.
        Map<String, Object> tinfo = getAttributes();
        if (!tinfo.isEmpty()) {
            params.put("lm_tinfo", MapUtils.toJson(tinfo));
        }

        Map<String, Object> net = getNetworkInfo();
        if (net != null && !net.isEmpty()) {
            params.put("lm_net", MapUtils.toJson(net));
        }

        // collectAttributes adds to the span's attributes field, so every call merges the supplier
        // and parent values into that field again.
        Map<String, Object> att = collectAttributes();
        if (att != null && !att.isEmpty()) {
            params.put("lm_att", MapUtils.toJson(att));
        }

        if (!tags.isEmpty()) {
            String tagJson = MapUtils.toJson(tags);
            if (!TextUtils.isEmpty(tagJson)) {
                params.put("lm_tag", tagJson);
            }
        }

        // lm_errsc_info is written even when source, target and scope are unset, and extras ends
        // up as a JSON string nested inside this JSON string.
        Map<String, Object> errsc_info = new HashMap<>();
        errsc_info.put("errsc", source);
        errsc_info.put("errtag", target);
        errsc_info.put("errcd", scope);
        errsc_info.put("errext", MapUtils.toJson(extras));
        params.put("lm_errsc_info", MapUtils.toJson(errsc_info));
        return params;
    }

    /**
     * buildParams runs first, so the attributes field already holds the supplier and parent
     * entries by the time it is merged at the top level.
     */
    public Map<String, Object> buildPublicParams() {// pub_trace
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> trace = buildParams();
        if (!trace.isEmpty()) {
            params.put("pub_trace", MapUtils.toJson(trace));
        }

        if (attributes != null && !attributes.isEmpty()) {
            params.putAll(attributes);
        }
        return params;
    }

    /**
     * Supplier values are merged first and parent trace values after them, so when flattened keys
     * clash the parent's value wins.
     */
    private Map<String, Object> collectAttributes() {
        SamplingConfig config = FlowMonitor.getListener();
        if (config != null) {
            SamplingConfig.DataSupplier supplier = config.getSupplier();
            if (supplier != null) {
                attributes.putAll(MapUtils.flatten(supplier.supply()));
            }
        }

        // from parent
        if (trace != null && trace.getAttributes() != null && !trace.getAttributes().isEmpty()) {
            attributes.putAll(MapUtils.flatten(trace.getAttributes()));
        }

        return attributes;
    }

    @Override
    public Map<String, Object> getAttributes() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(traceId)) {
            map.put("stnm", traceId);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("sna", name); // span name
        }
        if (!TextUtils.isEmpty(path)) {
            map.put("sdesc", path); // span desc
        }
        if (!TextUtils.isEmpty(this.traceName)) {
            map.put("stid", this.traceName);
        }

        if (!TextUtils.isEmpty(spanId)) {
            map.put("sid", spanId);
        }
        if (!TextUtils.isEmpty(parentId)) {
            map.put("spid", parentId);
        }

        if (timestamp > 0) {
            map.put("sst", timestamp);
        }
        if (startTime > 0) {
            map.put("set", startTime);
        }
        // sdur is written for zero as well, while sst and set need positive values.
        if (endTime >= 0) {
            map.put("sdur", endTime);
        }
        // The value is 1 when the app is in the foreground and 2 otherwise.
        map.put("sfb", MapUtils.isForeground() ? 1 : 2);
        return map;
    }

    private Map<String, Object> getNetworkInfo() {
        // Returns null when no error report is attached, and buildParams then leaves out lm_net.
        return (errorReport == null) ? null : errorReport.toMap();
    }

}
