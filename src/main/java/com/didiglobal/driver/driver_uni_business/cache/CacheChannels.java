/*
 * Connects Flutter's Dart side to a CacheUniApi over eight named message channels, one per cache
 * operation on boolean, integer and string values. StandardMessageCodec decodes each incoming
 * message into a map of named arguments. Missing arguments fall back to the empty string, false or
 * zero, the matching api method runs, and the reply is a map whose "result" entry holds the return
 * value, or null for setters. A RuntimeException or Error inside a handler is logged and answered
 * with an empty map, so each handled message gets one reply.
 */
package com.didiglobal.driver.driver_uni_business.cache;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class CacheChannels {
  /**
   * Passing null for api removes the handler from each of the eight channel names instead of
   * setting one. Calling setUp again replaces whatever handler each name had, since a messenger
   * keeps one handler per channel name.
   */
  public static void setUp(BinaryMessenger binaryMessenger, final CacheUniApi api) {
      {
    // Each block builds its own channel object, but handlers are keyed by this name string, so it
    // must match the Dart caller exactly.
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.getBool", new StandardMessageCodec());
    if (api != null) {
          // The same api is passed to ServiceRegistry once per channel block, eight times in a
          // full setUp.
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              // Declared with a wildcard value type, so each put below casts it to Map<String,
              // Object>; it stays empty unless the api call returns.
              Map<String,?> results = new HashMap<>();
              try {
                // A message that is not a map throws ClassCastException here, and a null message
                // throws NullPointerException at containsKey; both are caught below.
                Map<String, Object> input = (Map<String, Object>) message;
                // A missing "key" entry becomes the empty string, while a present entry holding
                // null passes null through to the api.
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                Boolean output = api.getBool(keyArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
            // No error entry is added, so a failed call replies with an empty map while a
            // successful setter replies with {result=null}; the Dart side can tell them apart only
            // by whether the result key exists.
            Log.d("flutter", "error: " + e);
          }
              // Sits after the try block so the Dart caller's pending send completes on both
              // success and failure.
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.getBoolDefault", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                // Unboxing a present but null defaultValue throws NullPointerException, which
                // lands in the catch and leaves the reply empty.
                boolean defaultValueArg = (boolean)(input.containsKey("defaultValue") ? input.get("defaultValue") : false);
                Boolean output = api.getBoolDefault(keyArg, defaultValueArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.setBool", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                boolean valueArg = (boolean)(input.containsKey("value") ? input.get("value") : false);
                api.setBool(keyArg, valueArg);
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.getInt", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                // The primitive long from getInt is boxed to Long, which StandardMessageCodec
                // writes back as a Dart int.
                Number output = api.getInt(keyArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.getIntDefault", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                // Read through Number because StandardMessageCodec decodes a Dart int that fits in
                // 32 bits as Integer and a larger one as Long; for example 7 arrives as Integer 7
                // and longValue gives 7L, where a direct cast to Long would throw.
                long defaultValueArg = input.containsKey("defaultValue") ? ((Number)input.get("defaultValue")).longValue() : 0;
                Number output = api.getIntDefault(keyArg, defaultValueArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.setInt", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                // Same Integer-or-Long widening as for defaultValue above; a missing value passes
                // 0.
                long valueArg = input.containsKey("value") ? ((Number)input.get("value")).longValue() : 0;
                api.setInt(keyArg, valueArg);
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.getString", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                String output = api.getString(keyArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CacheUniNative.setString", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String keyArg = (String)(input.containsKey("key") ? input.get("key") : "");
                // A missing value reaches setString as the empty string, the same as an explicit
                // empty string.
                String valueArg = (String)(input.containsKey("value") ? input.get("value") : "");
                api.setString(keyArg, valueArg);
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
  }
}
