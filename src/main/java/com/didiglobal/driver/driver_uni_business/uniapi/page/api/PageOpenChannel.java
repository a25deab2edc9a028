/*
 * Routes two page-opening requests from Dart to one PageOpenHandler. register binds an H5-page
 * channel and a payment-page channel to the same callback, or clears both when the callback is
 * null. Each handler reads an optional "map" entry from the incoming map, calls the handler, and
 * replies with a map holding either result or error. The payment path also wraps the "callback"
 * name sent by Dart in a PageCallback, so native code can later send events back over the same
 * messenger.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.page.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class PageOpenChannel {
    public static void register(BinaryMessenger messenger, PageOpenHandler callback) {
        BasicMessageChannel channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PageUniNative.openH5Page", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channel.setMessageHandler((message, reply) -> handleOpenH5Page(callback, message, reply));
        }
        else {
            channel.setMessageHandler(null);
        }

        BasicMessageChannel channelPay = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PageUniNative.openPaymentPage", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channelPay.setMessageHandler((message, reply) -> handleOpenPaymentPage(messenger, callback, message, reply));
        }
        else {
            channelPay.setMessageHandler(null);
        }
    }

    private static void handleOpenH5Page(PageOpenHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            // A missing "map" key becomes an empty map. A null or non-Map message throws inside
            // the try, so it is answered with an error entry rather than escaping the handler.
            callback.openPage(
                (Map<String, Object>)((input.containsKey("map")) ? input.get("map") : new HashMap<String, Object>())
            );
            next.put("result", null);
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
            next.put("error", wrapError(e));
        }
        reply.reply(next);
    }

    /**
     * Builds the error entry: message is the exception's toString, code is its simple class name
     * (for example NullPointerException), and details is always null.
     */
    private static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }

    private static void handleOpenPaymentPage(BinaryMessenger messenger, PageOpenHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            callback.openPageWithCallback(
                (Map<String, Object>)((input.containsKey("map")) ? input.get("map") : new HashMap<String, Object>()),
                new PageOpenHandler.PageCallback(messenger, (String)input.get("callback"))
            );
            next.put("result", null);
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
            next.put("error", wrapError(e));
        }
        reply.reply(next);
    }
}
