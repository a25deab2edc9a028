/*
 * Binds two Flutter BasicMessageChannels to an AppConfigHandler and answers each message with a
 * map holding the URL string the handler returns. A non-null handler is registered in
 * ServiceRegistry and set as each channel's message handler; null clears both handlers.
 */
package com.didiglobal.driver.driver_uni_business.api.appconfig.channel;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class AppConfigChannel {

    public static void register(BinaryMessenger binaryMessenger, final AppConfigHandler api) {
       {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.AppConfigUniNative.helpCenterH5Url", new StandardMessageCodec());
            // Registration happens before the handler is set, so the service is already in
            // ServiceRegistry before any message on this channel can reach it.
            if (api != null) {
              ServiceRegistry.register(api);
              channel.setMessageHandler((message, reply) -> {
                handleHelpCenterH5Url( api, message, reply);
              });
            } else {
              channel.setMessageHandler(null);
            }
        }
       {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.AppConfigUniNative.feeDetailH5Url", new StandardMessageCodec());
            if (api != null) {
              ServiceRegistry.register(api);
              channel.setMessageHandler((message, reply) -> {
                handleFeeDetailH5Url( api, message, reply);
              });
            } else {
              channel.setMessageHandler(null);
            }
        }
    }

    private static void handleHelpCenterH5Url(
        AppConfigHandler api,
        Object message,
        BasicMessageChannel.Reply<Object> reply) {
     final Map<String, Object> wrapped = new HashMap<>();
      try {
        @SuppressWarnings("ConstantConditions")
        final Map input = (Map) message;
        String output = api.getHelpCenterH5Url();
        // A null URL from the handler still yields the key, so callers can tell {result: null}
        // from a failed call's empty map.
        wrapped.put("result", output);
      } catch (Error | RuntimeException exception) {
        Log.d("flutter", "error: " + exception);
      }
      reply.reply(wrapped);
    }

    /**
     * Mirrors handleHelpCenterH5Url but calls getFeeDetailH5Url; the reply is sent whether or not
     * that call throws.
     */
    private static void handleFeeDetailH5Url(
        AppConfigHandler api,
        Object message,
        BasicMessageChannel.Reply<Object> reply) {
     final Map<String, Object> wrapped = new HashMap<>();
      try {
        @SuppressWarnings("ConstantConditions")
        final Map input = (Map) message;
        String output = api.getFeeDetailH5Url();
        wrapped.put("result", output);
      } catch (Error | RuntimeException exception) {
        Log.d("flutter", "error: " + exception);
      }
      reply.reply(wrapped);
    }}
