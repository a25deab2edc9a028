/*
 * Connects Dart calls to a ServingOrderNativeHandler. registerHandlers registers the handler with
 * ServiceRegistry, then binds eight channels through bind; each lambda takes its named arguments
 * out of the message map and calls one handler method. Every message gets a reply map, holding a
 * null "result" on success or an "error" map when the call threw. With a null handler the channels
 * are cleared instead.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.servingorder.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds ServingOrderNativeHandler to its channels, one a method
 * ("com.didi.flutter.uni_api.ServingOrderNative.<method>"), as the other native APIs of the
 * uni_api set. Arguments come as a map keyed by the parameter's name; the reply carries "result",
 * or "error" when the handler threw.
 */
public class ServingOrderNativeChannels {

    /**
     * Each implementation picks its arguments out of the map by key. A missing key reaches the
     * handler as null, and a value that is not a String throws ClassCastException, which bind
     * turns into an error reply.
     */
    private interface Call {
        void run(ServingOrderNativeHandler api, Map<String, Object> args);
    }

    /** Passing a null handler removes the handlers of every channel. */
    public static void registerHandlers(BinaryMessenger binaryMessenger, ServingOrderNativeHandler api) {
        // Only a non-null handler is registered, but the bind calls below still run, so a null
        // handler clears all eight channels.
        if (api != null) {
            ServiceRegistry.register(api);
        }
        bind(binaryMessenger, api, "onStateExit", (h, args) -> h.onStateExit((String) args.get("oid")));
        bind(binaryMessenger, api, "onDataChanged", (h, args) -> h.onDataChanged((String) args.get("params")));
        bind(binaryMessenger, api, "updateOrderDetail", (h, args) -> h.updateOrderDetail((String) args.get("orderDetail")));
        bind(binaryMessenger, api, "updateMapForArrivePoint", (h, args) -> h.updateMapForArrivePoint());
        bind(binaryMessenger, api, "enterSendState", (h, args) -> h.enterSendState());
        bind(binaryMessenger, api, "exitSendState", (h, args) -> h.exitSendState());
        bind(binaryMessenger, api, "deleteOrder", (h, args) -> h.deleteOrder((String) args.get("oid")));
        bind(binaryMessenger, api, "exitServing", (h, args) -> h.exitServing());
    }

    private static void bind(BinaryMessenger messenger, ServingOrderNativeHandler api, String method, Call call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger,
                "com.didi.flutter.uni_api.ServingOrderNative." + method, new StandardMessageCodec());
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        // Success and failure are both answered through the same reply, so the Dart side's call
        // always completes.
        channel.setMessageHandler((message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
                // A message that is not a map, null included, counts as no arguments, so each key
                // the handler reads is null.
                Map<String, Object> args = message instanceof Map ? (Map<String, Object>) message : new HashMap<>();
                call.run(api, args);
                wrapped.put("result", null);
            } catch (Error | RuntimeException error) {
                // The error map carries the throwable's toString as message and its simple class
                // name as code, for example "ClassCastException"; details is always null.
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("message", error.toString());
                errorMap.put("code", error.getClass().getSimpleName());
                errorMap.put("details", null);
                wrapped.put("error", errorMap);
                Log.d("flutter", "error: " + error);
            }
            reply.reply(wrapped);
        });
    }
}
