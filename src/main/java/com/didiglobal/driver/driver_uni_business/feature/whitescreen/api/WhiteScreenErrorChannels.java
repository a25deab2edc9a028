/*
 * Connects a WhiteScreenErrorApi to three Flutter channels under the WhiteScreenErrorUniNative
 * prefix, using StandardMessageCodec. When an api is given, register installs one handler per
 * channel and registers the api with ServiceRegistry each time; when api is null it clears the
 * handlers. Each handler pulls string arguments by key, using "" when a key is absent, calls one
 * void api method and replies with result null. A failure is only logged, and the reply is then an
 * empty map.
 */
package com.didiglobal.driver.driver_uni_business.feature.whitescreen.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class WhiteScreenErrorChannels {

    
    public static void register(BinaryMessenger messenger, WhiteScreenErrorApi api) {
        final BasicMessageChannel whiteScreenErrorTriggerChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.WhiteScreenErrorUniNative.whiteScreenErrorTrigger", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            // The Dart name whiteScreenErrorTrigger is served by api.triggerWhiteScreenError.
            whiteScreenErrorTriggerChannel.setMessageHandler((message, reply) -> handleWhiteScreenErrorTrigger(api, message, reply));
        } else {
            whiteScreenErrorTriggerChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel whiteScreenClickEventChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.WhiteScreenErrorUniNative.whiteScreenClickEvent", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            // The Dart name whiteScreenClickEvent is served by api.onWhiteScreenClick.
            whiteScreenClickEventChannel.setMessageHandler((message, reply) -> handleWhiteScreenClickEvent(api, message, reply));
        } else {
            whiteScreenClickEventChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel onDartErrorChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.WhiteScreenErrorUniNative.onDartError", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            // The Dart name onDartError is served by api.reportDartError.
            onDartErrorChannel.setMessageHandler((message, reply) -> handleOnDartError(api, message, reply));
        } else {
            onDartErrorChannel.setMessageHandler(null);
        }

    }

    private static void handleWhiteScreenErrorTrigger(WhiteScreenErrorApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            // A routePath holding a non-String throws ClassCastException. Like any failure here it
            // is only logged, and the reply is then an empty map.
            api.triggerWhiteScreenError(list.containsKey("routePath") ? (String) list.get("routePath") : "");
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleWhiteScreenClickEvent(WhiteScreenErrorApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            api.onWhiteScreenClick(list.containsKey("routePath") ? (String) list.get("routePath") : "");
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleOnDartError(WhiteScreenErrorApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            // errorName and errorMsg default to "" independently, so a message carrying only
            // errorMsg still reaches the api, with an empty name.
            api.reportDartError(list.containsKey("errorName") ? (String) list.get("errorName") : "",  list.containsKey("errorMsg") ? (String) list.get("errorMsg") : "");
            wrapped.put("result", null);
        }
        catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
        }
        // The reply is sent on both paths, so the Dart caller gets an answer even when the api
        // throws an Error or RuntimeException.
        reply.reply(wrapped);
    }
}
