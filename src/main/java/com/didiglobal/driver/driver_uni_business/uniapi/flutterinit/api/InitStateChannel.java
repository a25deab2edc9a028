/*
 * Connects an init-state message from Dart to a native InitStateHandler. register installs or
 * clears a handler on one named BasicMessageChannel, and each incoming message runs onInit and is
 * answered with a reply map.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.flutterinit.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class InitStateChannel {
    /**
     * A null callback removes any handler for this channel name. A non-null callback is given to
     * ServiceRegistry first and then bound as the message handler.
     */
    public static void register(BinaryMessenger messenger, InitStateHandler callback) {
        BasicMessageChannel channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.OnFlutterInitUniNative.onInitState", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channel.setMessageHandler((message, reply) -> handleInitState(callback, message, reply));
        }
        else {
            channel.setMessageHandler(null);
        }
    }

    private static void handleInitState(InitStateHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            callback.onInit();
            next.put("result", null);
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        // The reply is sent whether or not onInit threw. On success the map is {result: null};
        // when an Error or RuntimeException is caught it stays empty, with no error key added.
        reply.reply(next);
    }
}
