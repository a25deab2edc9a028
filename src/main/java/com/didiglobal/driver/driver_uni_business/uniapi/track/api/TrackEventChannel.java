/*
 * Forwards analytics events from Dart to a native TrackEventHandler. register binds or clears one
 * named channel, and each message is unpacked into an event name and a parameter map before
 * onTrackEvent runs and a reply map is sent back.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.track.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class TrackEventChannel {
    public static void register(BinaryMessenger messenger, TrackEventHandler callback) {
        BasicMessageChannel channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.DriverOmegaUniNative.trackEvent", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channel.setMessageHandler((message, reply) -> handleTrackEvent(callback, message, reply));
        }
        else {
            channel.setMessageHandler(null);
        }
    }

    private static void handleTrackEvent(TrackEventHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            // Missing keys fall back to "" for eventName and an empty map for trackParams. A value
            // of the wrong type throws ClassCastException, which is caught, so the reply is an
            // empty map instead of {result: null}.
            callback.onTrackEvent(
                (String)((input.containsKey("eventName")) ? input.get("eventName") : ""),
                (Map<String, Object>)((input.containsKey("trackParams")) ? input.get("trackParams") : new HashMap<String, Object>())
            );
            next.put("result", null);
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        reply.reply(next);
    }
}
