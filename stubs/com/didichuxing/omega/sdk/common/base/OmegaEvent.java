/*
 * Stand-in for an event of the maker's analytics SDK (Omega, not served): its event id, a
 * sequence number and its attributes.
 */
package com.didichuxing.omega.sdk.common.base;

import com.didichuxing.omega.sdk.common.collector.IdGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class OmegaEvent {

    private final long id;
    private final String eventId;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public OmegaEvent(String eventId) {
        this.eventId = eventId;
        this.id = IdGenerator.nextSeq("e_seq");
    }

    public long getId() {
        return id;
    }

    public String getEventId() {
        return eventId;
    }

    public synchronized void putAttr(String key, Object value) {
        attrs.put(key, value);
    }

    public synchronized void putAttrs(Map<String, Object> values) {
        attrs.putAll(values);
    }

    public synchronized void putAttrsIfAbsent(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            attrs.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }

    public synchronized Object getAttr(String key) {
        return attrs.get(key);
    }

    public synchronized void removeAttr(String key) {
        attrs.remove(key);
    }

    /** The event as sent: its id, sequence number and attributes. */
    public synchronized Map<String, Object> getData() {
        Map<String, Object> data = new LinkedHashMap<>(attrs);
        data.put("e", eventId);
        data.put("seq", id);
        return data;
    }
}
