/*
 * Contract that records a named event together with a map of attributes.
 */
package com.didi.global.wallet.service.function;

import java.util.HashMap;

public interface EventTracker {

    void trackEvent(String eventId, HashMap<String, Object> objectHashMap);
}
