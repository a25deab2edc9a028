/*
 * Wires three Flutter channels, updateMapSctx and the two float-window calls, to a
 * ChangePickupDestinationUniHandler. setUp installs a lambda per channel that hands the message to
 * a matching handle method. Each handle method casts the message to a map, fills any missing key
 * with a default, calls the handler and replies. Unlike the Bluetooth and order channels, failures
 * here are only logged, so the reply carries no error entry. A null handler clears all three
 * channels.
 */
package com.didiglobal.driver.driver_uni_business.changepickup;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ChangePickupDestinationUniChannels {

    public static void setUp(BinaryMessenger binaryMessenger, ChangePickupDestinationUniHandler api) {

        // updateMapSctx
        BasicMessageChannel updateMapSctxChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChangePickupDestinationUniNative.updateMapSctx", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            updateMapSctxChannel.setMessageHandler((message, reply) -> {
                handleUpdateMapSctx(api, message, reply);
            });
        } else {
            updateMapSctxChannel.setMessageHandler(null);
        }
        // showChangePickupFloatWindow
        BasicMessageChannel showChangePickupFloatWindowChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChangePickupDestinationUniNative.showChangePickupFloatWindow", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            showChangePickupFloatWindowChannel.setMessageHandler((message, reply) -> {
                handleShowChangePickupFloatWindow(api, message, reply);
            });
        } else {
            showChangePickupFloatWindowChannel.setMessageHandler(null);
        }
        // showChangeDestinationFloatWindow
        BasicMessageChannel showChangeDestinationFloatWindowChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.ChangePickupDestinationUniNative.showChangeDestinationFloatWindow", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            showChangeDestinationFloatWindowChannel.setMessageHandler((message, reply) -> {
                handleShowChangeDestinationFloatWindow(api, message, reply);
            });
        } else {
            showChangeDestinationFloatWindowChannel.setMessageHandler(null);
        }
    }

    private static void handleUpdateMapSctx(ChangePickupDestinationUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            // changeType is read as Number because StandardMessageCodec decodes a Dart int as
            // Integer when it fits in 32 bits and as Long otherwise; a 3 arrives as Integer and
            // longValue gives 3L. Missing keys give 0L and an empty oid.
            api.updateMapSctx(args.containsKey("changeType") ? ((Number)args.get("changeType")).longValue() : 0L, args.containsKey("oid") ? (String)args.get("oid") : "");
            // "result" is only put after the handler returns, so when the handler throws, the
            // reply is an empty map with neither "result" nor "error".
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }

    private static void handleShowChangePickupFloatWindow(ChangePickupDestinationUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            // A missing jsonString becomes an empty string; the JSON text is handed over as is,
            // not parsed here.
            api.showChangePickupFloatWindow(args.containsKey("jsonString") ? (String)args.get("jsonString") : "");
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }

    private static void handleShowChangeDestinationFloatWindow(ChangePickupDestinationUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            // A missing isWaypoints defaults to false. A key present with a null value makes the
            // Boolean unboxing throw NullPointerException, which is logged and answered with an
            // empty map.
            api.showChangeDestinationFloatWindow(args.containsKey("jsonString") ? (String)args.get("jsonString") : "", args.containsKey("isWaypoints") ? (Boolean)args.get("isWaypoints") : false);
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
}
