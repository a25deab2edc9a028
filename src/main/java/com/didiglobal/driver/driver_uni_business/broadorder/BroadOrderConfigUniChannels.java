/*
 * Connects the pauseOrder and resumeOrder Flutter channels to a BroadOrderConfigUniHandler, with
 * one lambda per channel installed by setUp. Each handle method unpacks the argument map, calls
 * the handler and replies with a map. That map holds "result" on success, or "error" from
 * toErrorMap when an Error or RuntimeException is thrown. A null handler clears both channels.
 */
package com.didiglobal.driver.driver_uni_business.broadorder;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadOrderConfigUniChannels {

    public static void setUp(BinaryMessenger binaryMessenger, BroadOrderConfigUniHandler api) {

        // pauseOrder
        BasicMessageChannel pauseOrderChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.BroadOrderConfigUniNative.pauseOrder", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            pauseOrderChannel.setMessageHandler((message, reply) -> {
                handlePauseOrder(api, message, reply);
            });
        } else {
            pauseOrderChannel.setMessageHandler(null);
        }
        // resumeOrder
        BasicMessageChannel resumeOrderChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.BroadOrderConfigUniNative.resumeOrder", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            resumeOrderChannel.setMessageHandler((message, reply) -> {
                handleResumeOrder(api, message, reply);
            });
        } else {
            resumeOrderChannel.setMessageHandler(null);
        }
    }

    private static void handlePauseOrder(BroadOrderConfigUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            // A missing "oIds" key passes an empty list, while a key present with a null value
            // passes null. A non-List value throws ClassCastException, but the list elements are
            // not checked here because the cast is unchecked.
            api.pauseOrder(args.containsKey("oIds") ? (List<String>)args.get("oIds") : new ArrayList<String>());
            wrapped.put("result", null);
        } catch (Error | RuntimeException error) {
            // The error map is built before logging, and reply.reply still runs after the catch,
            // so the caller gets an answer for any Error or RuntimeException.
            wrapped.put("error", toErrorMap(error));
            Log.d("flutter", "error: " + error);
        }
        reply.reply(wrapped);
    }

    private static void handleResumeOrder(BroadOrderConfigUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            api.resumeOrder();
            wrapped.put("result", null);
        } catch (Error | RuntimeException error) {
            wrapped.put("error", toErrorMap(error));
            Log.d("flutter", "error: " + error);
        }
        reply.reply(wrapped);
    }

    /**
     * Same shape as the Bluetooth wrapError: message from toString, code from the simple class
     * name, details null.
     */
    private static Map<String, Object> toErrorMap(Throwable error) {

        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", error.toString());
        errorMap.put("code", error.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }
}
