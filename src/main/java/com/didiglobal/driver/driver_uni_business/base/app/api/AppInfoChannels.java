/*
 * Exposes an AppInfoApi to Flutter over seven BasicMessageChannels, one per getter, each named
 * under the AppUniNative prefix and using StandardMessageCodec. When an api is given, register
 * builds every channel, registers the api with ServiceRegistry and installs a handler that calls
 * one getter. With a null api it clears each channel's handler instead. Every handler reads
 * nothing from the incoming message and answers with a map holding either "result" or "error", the
 * latter built by toErrorMap, so the Dart side sees the same reply shape on every channel.
 */
package com.didiglobal.driver.driver_uni_business.base.app.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class AppInfoChannels {

    
    /**
     * Passing null detaches all seven handlers, which is how a caller unhooks the api.
     * ServiceRegistry.register sits inside each branch, so one non-null call hands the same api to
     * it seven times.
     */
    public static void register(BinaryMessenger messenger, AppInfoApi api) {
        // The channel is built even when api is null, because clearing a handler needs a channel
        // object bound to the same name and messenger.
        final BasicMessageChannel getFlavorChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.getFlavor", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            getFlavorChannel.setMessageHandler((message, reply) -> handleGetFlavor(api, message, reply));
        } else {
            // A null handler removes whatever handler was set for this channel name, so Flutter
            // calls to getFlavor no longer reach Java code.
            getFlavorChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel getVersionNameChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.getVersionName", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            // The Dart channel name is getVersionName, but the handler calls getVersionName2 on
            // the api.
            getVersionNameChannel.setMessageHandler((message, reply) -> handleGetVersionName(api, message, reply));
        } else {
            getVersionNameChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel getVersionCodeChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.getVersionCode", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            getVersionCodeChannel.setMessageHandler((message, reply) -> handleGetVersionCode(api, message, reply));
        } else {
            getVersionCodeChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel isAppBackgroundChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.isAppBackground", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            isAppBackgroundChannel.setMessageHandler((message, reply) -> handleIsAppBackground(api, message, reply));
        } else {
            isAppBackgroundChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel getHomeVersionChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.getHomeVersion", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            getHomeVersionChannel.setMessageHandler((message, reply) -> handleGetHomeVersion(api, message, reply));
        } else {
            getHomeVersionChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel getPhoneBrandAndModelChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.getPhoneBrandAndModel", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            getPhoneBrandAndModelChannel.setMessageHandler((message, reply) -> handleGetPhoneBrandAndModel(api, message, reply));
        } else {
            getPhoneBrandAndModelChannel.setMessageHandler(null);
        }
        
        final BasicMessageChannel getDeviceSystemVersionChannel =
                new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.AppUniNative.getDeviceSystemVersion", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            getDeviceSystemVersionChannel.setMessageHandler((message, reply) -> handleGetDeviceSystemVersion(api, message, reply));
        } else {
            getDeviceSystemVersionChannel.setMessageHandler(null);
        }

    }

    /**
     * A thrown exception leaves the result out of the map. Every getter then sends an error entry.
     */
    private static void handleGetFlavor(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             // The cast only checks the message type and nothing is read from the map. A null
             // message passes, while a non-Map message throws ClassCastException, which the catch
             // turns into an error reply.
             Map list = (Map) message;

            // A null flavor is stored as a present "result" key with a null value, which the codec
            // sends to Dart as null.
            wrapped.put("result", api.getFlavor());
        }
        catch (Error | RuntimeException exception) {
            // Only Error and RuntimeException are caught, which is enough here because the getters
            // declare no checked exceptions.
            wrapped.put("error", toErrorMap(exception));
            // Log.d writes the exception's toString at debug level under the tag flutter; Dart
            // receives the same text in the error map's message.
            Log.d("flutter", "error: " + exception);
        }
        // Both the success path and the catch path fall through to this single reply, so each
        // message gets one answer.
        reply.reply(wrapped);
    }
    private static void handleGetVersionName(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            wrapped.put("result", api.getVersionName2());
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleGetVersionCode(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            wrapped.put("result", api.getVersionCode());
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
            Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleIsAppBackground(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            // The primitive boolean is boxed so it can go into the map, and the codec sends it as
            // a Dart bool.
            Boolean output = api.isAppBackground();
            wrapped.put("result", output);
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
        Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleGetHomeVersion(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            // Because the boxed type is Long, StandardMessageCodec writes it as a 64-bit integer
            // even when the value would fit in 32 bits; Dart sees an int either way.
            Long output = api.getHomeVersion();
            wrapped.put("result", output);
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
        Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleGetPhoneBrandAndModel(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            String output = api.getPhoneBrandAndModel();
            wrapped.put("result", output);
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
        Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    private static void handleGetDeviceSystemVersion(AppInfoApi api, Object message, BasicMessageChannel.Reply reply) {
        HashMap wrapped = new HashMap();
        try {
             Map list = (Map) message;

            Long output = api.getDeviceSystemVersion();
            wrapped.put("result", output);
        }
        catch (Error | RuntimeException exception) {
            wrapped.put("error", toErrorMap(exception));
        Log.d("flutter", "error: " + exception);
        }
        reply.reply(wrapped);
    }
    /**
     * Builds the error payload. For example, new IllegalStateException("busy") gives message
     * "java.lang.IllegalStateException: busy" and code "IllegalStateException"; details is always
     * null.
     */
    private static Map<String, Object > toErrorMap(Throwable error){
               Map<String, Object> errorMap = new HashMap<>();
               errorMap.put("message",error.toString());
               errorMap.put("code",error.getClass().getSimpleName());
               errorMap.put("details",null);
               return errorMap;
         }
}
