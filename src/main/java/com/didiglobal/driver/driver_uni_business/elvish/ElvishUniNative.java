/*
 * Wires each ElvishUniApi method to its own Flutter message channel so that Dart code can call it.
 * setUp builds five channels, one after another, on the given messenger, all encoded with
 * StandardMessageCodec. Each handler casts the incoming message to a map, reads any arguments from
 * it, calls the matching api method and replies with a map that holds the return value under
 * "result". If api is null, setUp removes the handlers instead, so it can be called again with
 * null to unbind. Each block also passes the api to ServiceRegistry.register, so one setUp call
 * registers it five times.
 */
package com.didiglobal.driver.driver_uni_business.elvish;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/** Handles the ElvishUniNative messages sent from Flutter. */
public class ElvishUniNative {
  /**
   * Log tag for every error that a handler catches.
   */
  private static final String TAG = "flutter";

  /** Sets up an instance of `ElvishUniApi` to handle messages from the `messageChannel`. If `api` is null, the handlers of the channels are removed. */
  public static void setUp(BinaryMessenger messageChannel, ElvishUniApi api) {
    {
      // The channel name must match the name used on the Dart side exactly, or messages on this
      // channel will get no handler.
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.ElvishUniNative.getGroupSymbol", new StandardMessageCodec());
      if (api != null) {
        // Called inside every block, so the same api object reaches ServiceRegistry once per
        // channel.
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              // Created before the try block, so a reply is sent even when the call fails; it then
              // has no "result" key.
              Map<String, Object> wrapped = new HashMap<>();
              try {
                // The cast runs even for methods that take no arguments; a message that is not a
                // map throws ClassCastException, which the catch below logs.
                Map<String, Object> args = (Map<String, Object>) message;
                String output = api.getGroupSymbol();
                wrapped.put("result", output);
              }
              catch (Error | RuntimeException exception) {
                // Only Error and RuntimeException are caught, so a thrown exception is logged at
                // debug level rather than passed back to Dart.
                Log.d(TAG,"error: " + exception);
              }
              // Every message gets exactly one reply, whether the call succeeded or not, so a Dart
              // caller waiting on it never hangs.
              reply.reply(wrapped);
            });
      } else {
        // A null handler detaches this channel, and messages on it then get no handler.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.ElvishUniNative.getDecimalSymbol", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                String output = api.getDecimalSymbol();
                wrapped.put("result", output);
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.ElvishUniNative.getNumberPrecision", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // StandardMessageCodec may decode a Dart int as an Integer or a Long, so the value
                // is read through Number. For example, {"numberType": 2} gives 2L. A missing key
                // gives 0L, while a key holding null throws NullPointerException and the reply has
                // no result.
                long numberTypeArg = args.containsKey("numberType") ? ((Number) args.get("numberType")).longValue() : 0L;
                long output = api.getNumberPrecision(numberTypeArg);
                wrapped.put("result", output);
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.ElvishUniNative.parseNumberSafety", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // A missing key becomes the empty string, but a key that is present with a null
                // value passes null on to the api.
                String numStrArg = args.containsKey("numStr") ? (String) args.get("numStr") : "";
                String defaultStrArg = args.containsKey("defaultStr") ? (String) args.get("defaultStr") : "";
                String output = api.parseNumberSafety(numStrArg, defaultStrArg);
                wrapped.put("result", output);
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.ElvishUniNative.getSymbol", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                // The map is never read here, because getSymbol takes no arguments.
                Map<String, Object> args = (Map<String, Object>) message;
                String output = api.getSymbol();
                wrapped.put("result", output);
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
