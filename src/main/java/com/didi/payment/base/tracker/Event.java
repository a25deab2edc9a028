/*
 * Builds one tracking event fluently. Attributes gather in a lazily created map, and track sends
 * the event id and that map to FinOmegaSDK. Each builder method returns the same instance, so
 * calls chain before track.
 */
package com.didi.payment.base.tracker;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.HashMap;
import java.util.Map;

public class Event {

    private String eventId;

    private Map<String, Object> attrs;

    protected Event(String eventId) {
        this.eventId = eventId;
    }

    private void checkAttrs() {
        if (attrs == null) {
            attrs = new HashMap<String, Object>();
        }
    }

    public Event module(String module) {
        return attr("pmn", module);
    }

    public Event subEvent(String subEvent) {
        return attr("se", subEvent);
    }

    /**
     * Null keys or values are skipped rather than stored, so module(null) adds nothing.
     */
    public Event attr(String key, Object value) {
        checkAttrs();
        if (key != null && value != null) {
            attrs.put(key, value);
        }
        return this;
    }

    /**
     * Booleans are stored as numbers, so attr("ok", true) puts 1 and false puts 0.
     */
    public Event attr(String key, boolean value) {
        checkAttrs();
        attrs.put(key, value ? 1 : 0);
        return this;
    }

    public Event attrs(Map<String, Object> attrs) {
        checkAttrs();
        if (attrs != null) {
            this.attrs.putAll(attrs);
        }
        return this;
    }

    public void track() {
        // An empty or null event id stops tracking. Otherwise attrs is sent as is, and it is null
        // if no attribute method ever ran.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // the Omega init state is read but does not gate tracking
        if (!OmegaConfig.IS_INIT) {
        }
        FinOmegaSDK.trackEvent(eventId, attrs);
    }

}
