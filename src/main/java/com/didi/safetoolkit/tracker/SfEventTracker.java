package com.didi.safetoolkit.tracker;

import com.didichuxing.foundation.services.ServiceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * The safety toolkit's analytics: the app registers its trackers; an event made with create is
 * handed to each of them when sent.
 */
public interface SfEventTracker {

    void trackEvent(String event, Map<String, Object> params);

    static Event create(String name) {
        return new Event(name);
    }

    final class Event {
        private final String name;
        private final Map<String, Object> params = new HashMap<>();

        Event(String name) {
            this.name = name;
        }

        public void send() {
            for (SfEventTracker tracker : ServiceFactory.load(SfEventTracker.class)) {
                tracker.trackEvent(name, params);
            }
        }
    }
}
