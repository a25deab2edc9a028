package com.didi.map.common;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the map analytics library (outside code that no registry serves): an event with its
 * parameters, built by chained calls and written to the log when sent; no analytics server is
 * reached here.
 */
public class EventTracker {
    private final String name;
    private final Map<String, Object> params = new LinkedHashMap<>();

    private EventTracker(String name) {
        this.name = name;
    }

    public static EventTracker event(String name) {
        return new EventTracker(name);
    }

    public static EventTracker track(String name) {
        return new EventTracker(name);
    }

    public static EventTracker create(String name) {
        return new EventTracker(name);
    }

    public EventTracker put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventTracker add(String key, Object value) {
        return put(key, value);
    }

    public EventTracker addParam(String key, Object value) {
        return put(key, value);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void report() {
        Log.i("MapEvent", name + " " + params);
    }

    public void send() {
        report();
    }
}
