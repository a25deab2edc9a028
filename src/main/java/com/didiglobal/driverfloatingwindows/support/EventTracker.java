/*
 * Builds each event's parameter map and passes it to OmegaSDKAdapter.trackEvent; the three helpers
 * fix the event id and the keys for a card shown, a card button tapped and a gesture.
 */
package com.didiglobal.driverfloatingwindows.support;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/** Analytics events of the floating windows, sent through the app's tracker. */
public final class EventTracker {

    private EventTracker() {}

    public static void trackEvent(String eventId, Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent(eventId, params);
    }

    public static void trackCardDisplay(int trackingId) {
        Map<String, Object> params = new HashMap<>();
        // The int id is boxed into the Object map under the key that the event carries.
        params.put("card_id", trackingId);
        trackEvent("gd_float_card_sw", params);
    }

    public static void trackButtonClick(int trackingId, int buttonId) {
        Map<String, Object> params = new HashMap<>();
        params.put("card_id", trackingId);
        params.put("button_id", buttonId);
        trackEvent("gd_float_card_ck", params);
    }

    public static void trackGestureOperation(int gesture) {
        Map<String, Object> params = new HashMap<>();
        params.put("gesture", gesture);
        trackEvent("gd_float_card_gesture", params);
    }
}
