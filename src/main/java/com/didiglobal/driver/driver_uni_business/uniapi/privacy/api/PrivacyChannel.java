/*
 * Answers four Dart queries for account details (phone number, user token, driver id, country
 * calling code) from one PrivacyInfoHandler. register sets up one channel per query in turn,
 * binding each to the matching handle method or clearing it when the callback is null. Every
 * handle method reads no field of the message, calls one getter, and replies with a map whose
 * result entry is that string.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.privacy.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class PrivacyChannel {
    /**
     * The null check is repeated per channel, so a null callback clears all four handlers. A
     * non-null callback is passed to ServiceRegistry four times, once per channel.
     */
    public static void register(BinaryMessenger messenger, PrivacyInfoHandler callback) {
        BasicMessageChannel channelCallInfo = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PrivacyUniNative.getPhoneNumber", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channelCallInfo.setMessageHandler((message, reply) -> handlePhoneNumber(callback, message, reply));
        }
        else {
            channelCallInfo.setMessageHandler(null);
        }

        BasicMessageChannel channelUserToken = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PrivacyUniNative.getUserToken", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channelUserToken.setMessageHandler((message, reply) -> handleUserToken(callback, message, reply));
        }
        else {
            channelUserToken.setMessageHandler(null);
        }

        BasicMessageChannel channelDriverID = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PrivacyUniNative.getDriverId", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channelDriverID.setMessageHandler((message, reply) -> handleDriverId(callback, message, reply));
        }
        else {
            channelDriverID.setMessageHandler(null);
        }

        BasicMessageChannel channelCountryCode = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PrivacyUniNative.getCountryCallingCode", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channelCountryCode.setMessageHandler((message, reply) -> handleCountryCallingCode(callback, message, reply));
        }
        else {
            channelCountryCode.setMessageHandler(null);
        }
    }

    /**
     * A null from getPhoneNumber still sets the key, giving {result: null}. A caught Error or
     * RuntimeException leaves the map empty, and the reply is sent in both cases.
     */
    private static void handlePhoneNumber(PrivacyInfoHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            // The cast does not affect the answer, except that a non-Map message throws
            // ClassCastException, which lands in the catch below.
            Map input = (Map) message;
            next.put("result", callback.getPhoneNumber());
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        reply.reply(next);
    }

    private static void handleUserToken(PrivacyInfoHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            // Same shape as handlePhoneNumber: the token string, or null, goes under result, and a
            // thrown exception yields an empty reply.
            next.put("result", callback.getUserToken());
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        reply.reply(next);
    }

    private static void handleDriverId(PrivacyInfoHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            // Same shape as handlePhoneNumber: the driver id, or null, goes under result, and a
            // thrown exception yields an empty reply.
            next.put("result", callback.getDriverId());
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        reply.reply(next);
    }

    private static void handleCountryCallingCode(PrivacyInfoHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            // Same shape as handlePhoneNumber: the calling code, or null, goes under result, and a
            // thrown exception yields an empty reply.
            next.put("result", callback.getCountryCallingCode());
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        reply.reply(next);
    }
}
