/*
 * Binds three Flutter BasicMessageChannels to an AboutUniHandler; each channel's handler calls the
 * matching method and replies with a map. A non-null handler is stored in ServiceRegistry once per
 * channel under the same key, so later puts replace it with itself. Passing null clears all three
 * handlers instead.
 */
package com.didiglobal.driver.driver_uni_business.api.about.channel;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class AboutUniChannel {

    /**
     * Calling this again with another handler replaces the message handlers set earlier on these
     * channel names.
     */
    public static void register(BinaryMessenger binaryMessenger, final AboutUniHandler api) {
       {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.AboutUniNative.triggerSystemEvent", new StandardMessageCodec());
            if (api != null) {
              ServiceRegistry.register(api);
              channel.setMessageHandler((message, reply) -> {
                handleTriggerSystemEvent( api, message, reply);
              });
            } else {
              channel.setMessageHandler(null);
            }
        }
       {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.AboutUniNative.getAppTye", new StandardMessageCodec());
            if (api != null) {
              ServiceRegistry.register(api);
              channel.setMessageHandler((message, reply) -> {
                handleGetAppType( api, message, reply);
              });
            } else {
              channel.setMessageHandler(null);
            }
        }
       {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.AboutUniNative.getAppVersion", new StandardMessageCodec());
            if (api != null) {
              ServiceRegistry.register(api);
              channel.setMessageHandler((message, reply) -> {
                handleGetAppVersion( api, message, reply);
              });
            } else {
              channel.setMessageHandler(null);
            }
        }
    }

    private static void handleTriggerSystemEvent(
        AboutUniHandler api,
        Object message,
        BasicMessageChannel.Reply<Object> reply) {
     final Map<String, Object> wrapped = new HashMap<>();
      try {
        // A message that is not a Map, such as a String, makes this cast throw ClassCastException,
        // which is caught below; null passes the cast.
        @SuppressWarnings("ConstantConditions")
        final Map input = (Map) message;
        api.triggerSystemEvent();
        // Putting null under "result" still adds the key, so success replies {result: null} while
        // a failure replies an empty map.
        wrapped.put("result", null);
      } catch (Error | RuntimeException exception) {
        // Errors and runtime exceptions are only logged; the reply below is still sent, so the
        // Dart caller always gets an answer.
        Log.d("flutter", "error: " + exception);
      }
      reply.reply(wrapped);
    }

    private static void handleGetAppType(
        AboutUniHandler api,
        Object message,
        BasicMessageChannel.Reply<Object> reply) {
     final Map<String, Object> wrapped = new HashMap<>();
      try {
        @SuppressWarnings("ConstantConditions")
        final Map input = (Map) message;
        String output = api.getAppType();
        // On success the reply is {result: <type string>}; if getAppType throws, the map stays
        // empty and no "result" key is sent.
        wrapped.put("result", output);
      } catch (Error | RuntimeException exception) {
        Log.d("flutter", "error: " + exception);
      }
      reply.reply(wrapped);
    }

    /**
     * Same envelope as the other handlers: {result: version} on success, an empty map after a
     * logged failure.
     */
    private static void handleGetAppVersion(
        AboutUniHandler api,
        Object message,
        BasicMessageChannel.Reply<Object> reply) {
     final Map<String, Object> wrapped = new HashMap<>();
      try {
        @SuppressWarnings("ConstantConditions")
        final Map input = (Map) message;
        String output = api.getAppVersion();
        wrapped.put("result", output);
      } catch (Error | RuntimeException exception) {
        Log.d("flutter", "error: " + exception);
      }
      reply.reply(wrapped);
    }}
