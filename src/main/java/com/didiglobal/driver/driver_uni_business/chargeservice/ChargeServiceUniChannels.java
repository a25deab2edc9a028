/*
 * Binds four Flutter channels, beginCharge, uploadManual, endCharge and carpoolBeginCharge, to a
 * ChargeServiceUniHandler. setUp installs one lambda per channel that forwards to its handle
 * method, which casts the message to a map, calls the handler and replies with a map. Only
 * handleUploadManual adds an "error" entry from toErrorMap when the handler throws. The other
 * three log the exception and reply with an empty map. A null handler clears all four channels.
 */
package com.didiglobal.driver.driver_uni_business.chargeservice;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ChargeServiceUniChannels {

    /**
     * The same handler object is captured by every channel lambda, so any state it holds is shared
     * across the four calls.
     */
    public static void setUp(BinaryMessenger binaryMessenger, ChargeServiceUniHandler api) {

        // beginCharge
        BasicMessageChannel beginChargeChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChargeServiceUniNative.beginCharge", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            beginChargeChannel.setMessageHandler((message, reply) -> {
                handleBeginCharge(api, message, reply);
            });
        } else {
            beginChargeChannel.setMessageHandler(null);
        }
        //uploadmanual
        BasicMessageChannel uploadChargeChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChargeServiceUniNative.uploadManual", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            uploadChargeChannel.setMessageHandler((message, reply) -> {
                handleUploadManual(api, message, reply);
            });
        } else {
            uploadChargeChannel.setMessageHandler(null);
        }
        //endCharge
        BasicMessageChannel endChargeChannel  = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChargeServiceUniNative.endCharge", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            endChargeChannel.setMessageHandler((message, reply) -> {
                handleEndCharge(api, message, reply);
            });
        } else {
            endChargeChannel.setMessageHandler(null);
        }
        //carpoolBeginCharge
        BasicMessageChannel carpoolBeginChargeChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChargeServiceUniNative.carpoolBeginCharge", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            carpoolBeginChargeChannel.setMessageHandler((message, reply) -> {
                handleCarpoolBeginCharge(api, message, reply);
            });
        } else {
            carpoolBeginChargeChannel.setMessageHandler(null);
        }
    }

    private static void handleBeginCharge(ChargeServiceUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            api.beginCharge();
            // Put only after beginCharge returns; if it throws, the catch adds nothing, so Dart
            // receives an empty map rather than one containing "result".
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }

    private static void handleUploadManual(ChargeServiceUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            api.uploadManual();
            wrapped.put("result", null);
        } catch (Error | RuntimeException error) {
            // The one charge handler that reports failures: an IllegalStateException is sent with
            // code "IllegalStateException" and its toString text as message.
            wrapped.put("error", toErrorMap(error));
            Log.d("flutter", "error: " + error);
        }
        reply.reply(wrapped);
    }

    private static void handleEndCharge(ChargeServiceUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            api.endCharge();
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }

    private static void handleCarpoolBeginCharge(ChargeServiceUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            // A missing travelId becomes an empty string; a non-String value throws
            // ClassCastException, which is only logged.
            api.carpoolBeginCharge(args.containsKey("travelId") ? (String)args.get("travelId") : "");
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }

    /**
     * Used only by handleUploadManual in this class; details is always null.
     */
    private static Map<String, Object> toErrorMap(Throwable error) {

        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", error.toString());
        errorMap.put("code", error.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }
}
