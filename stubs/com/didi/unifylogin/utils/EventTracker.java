/*
 * Plain stand-in for the sign-in SDK's event tracker (com.didi.unifylogin.utils.EventTracker), the
 * maker's sign-in library, not rebuilt: an event with its attributes, written to the log when sent
 * (no analytics service here).
 */
package com.didi.unifylogin.utils;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventTracker {
    private static final String TAG = "LoginEvent";

    private final String event;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public EventTracker(String event) {
        this.event = event;
    }

    public EventTracker(String event, Object channel) {
        this(event);
        attrs.put("channel", String.valueOf(channel));
    }

    public EventTracker add(String key, Object value) {
        attrs.put(key, value);
        return this;
    }

    public EventTracker put(String key, Object value) {
        return add(key, value);
    }

    public void send() {
        Log.i(TAG, event + " " + attrs);
    }

    public void track() {
        send();
    }

    public static void track(String event) {
        new EventTracker(event).send();
    }

    /** A sign-in request's result: 0 success, 2 failure, with the server's error and errno. */
    public static void report(int result, Object error, int errno, String content, String request, Object extra) {
        new EventTracker("tech_login_request_result").add("result", result).add("error", error)
                .add("errno", errno).add("content", content).add("request", request).add("extra", extra).send();
    }

    public static void trackResult(int result, Object error, int errno, String content, String request, Object extra) {
        report(result, error, errno, content, request, extra);
    }

    public static void trackFailure(int result, Object error, int errno, String content, String request, Object extra) {
        report(result, error, errno, content, request, extra);
    }
}
