/*
 * Holds the sampling flag, a data supplier and a listener, and decides per span whether to sample
 * it from rules keyed by trace name. Instances come only from SamplingConfigBuilder.build; a
 * TinfoReporter is created only when enabled, otherwise getTinfoReporter returns null. Until
 * setSpanRules runs, shouldSample rejects every span.
 */
package com.didiglobal.lambo.b.trace;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SamplingConfig {
    private final boolean enabled;
    private final Listener listener;
    private DataSupplier supplier;
    private Map<String, String[]> sampledSpans;
    private TinfoReporter tinfoReporter;

    private SamplingConfig(SamplingConfigBuilder builder) {
        this.enabled = builder.enabled;
        this.supplier = builder.supplier;
        this.listener = builder.listener;
        if (enabled) {
            this.tinfoReporter = new TinfoReporter();
        }
    }

    /**
     * Returns the enabled flag, not data from the supplier.
     */
    public boolean supply() {
        return enabled;
    }

    public DataSupplier getSupplier() {
        return supplier;
    }

    public Listener getListener() {
        return listener;
    }

    public TinfoReporter getTinfoReporter() {
        return tinfoReporter;
    }

    public void setSpanRules(List<com.didiglobal.lambo.b.model.SpanRule> spanRules) {
        // Replaces all earlier rules; a later rule with the same traceName overwrites an earlier
        // one, and a null list throws.
        Map<String, String[]> rules = new HashMap<>(spanRules.size());
        for (com.didiglobal.lambo.b.model.SpanRule rule : spanRules) {
            rules.put(rule.traceName, rule.spanName);
        }
        this.sampledSpans = rules;
    }

    public boolean shouldSample(Span span) {
        String traceName = span.traceId;
        final String TRACE_NAME_DEFAULT = "default_trace_name";

        // Rules are looked up by the span's traceId, falling back to the key default_trace_name
        // when it is empty.
        if (TextUtils.isEmpty(traceName)) {
            traceName = TRACE_NAME_DEFAULT;
        }
        if (sampledSpans == null) {
            return false;
        }
        String[] spanNames = sampledSpans.get(traceName);
        // A key that is absent, or that maps to a null or empty array, samples every span; e.g.
        // with rules {checkout=[]}, spans under checkout and under any unlisted key both pass.
        if (spanNames == null || spanNames.length == 0) {
            return true;
        }
        String spanName = span.getSpanName();
        if (TextUtils.isEmpty(spanName)) {
            return false;
        }
        // Names match case-insensitively, e.g. span "Login" matches rule entry "login".
        for (String name : spanNames) {
            if (spanName.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }


    public static final class SamplingConfigBuilder {
        private boolean enabled;
        private DataSupplier supplier;
        private Listener listener;

        public SamplingConfig build() {
            return new SamplingConfig(this);
        }
    }

    public interface DataSupplier {
        Map<String, Object> supply();
    }

    public interface Listener {
        void accept(Map<String, Object> data);
    }
}
