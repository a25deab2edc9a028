/*
 * Bridges three Dart speech calls to one TtsHandler. register binds a BasicMessageChannel for each
 * call name, and each handler unpacks the request map, using defaults for absent keys, calls the
 * matching TtsHandler method and replies with {"result": null}. If unpacking or the handler
 * throws, the failure is only logged and the reply is an empty map. A null handler clears all
 * three channels.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.tts.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class TTSUniNativeChannel {

  public static void register(BinaryMessenger container,
      final TtsHandler provider) {
    // A non-null handler is passed to ServiceRegistry once for each of the three channels.
    BasicMessageChannel channel;
    channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.TTSUniNative.playWithPriority", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handlePlayWithPriority(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
    channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.TTSUniNative.play", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handlePlay(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
    channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.TTSUniNative.playRadio", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handlePlayRadio(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
  }

  private static void handlePlayWithPriority(TtsHandler provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map<String, Object>) request;
      // An absent ttsText becomes the empty string; a non-String value throws ClassCastException,
      // which is caught below.
      String ttsText = args.containsKey("ttsText") ? (String) args.get("ttsText") : "";
      // Dart integers can arrive as Integer or Long, so the value is read through Number: 3 gives
      // 3L, and an absent key gives 0. A key present with null throws NullPointerException at
      // longValue, which is caught.
      long priority = args.containsKey("priority") ? ((Number) args.get("priority")).longValue() : 0;
      // An absent manual defaults to false; a key present with null fails on unboxing and leaves
      // an empty reply.
      boolean manual = args.containsKey("manual") ? (Boolean) args.get("manual") : false;
      provider.playWithPriority(ttsText, priority, manual);
      wrapped.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }
    reply.reply(wrapped);
  }

  private static void handlePlay(TtsHandler provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map<String, Object>) request;
      // Only ttsText is read here; any other keys in the map are ignored.
      String ttsText = args.containsKey("ttsText") ? (String) args.get("ttsText") : "";
      provider.play(ttsText);
      wrapped.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }
    reply.reply(wrapped);
  }

  private static void handlePlayRadio(TtsHandler provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map<String, Object>) request;
      // radioFileName defaults to the empty string and priority to 0 when absent, with the same
      // cast and null rules as in handlePlayWithPriority.
      String radioFileName = args.containsKey("radioFileName") ? (String) args.get("radioFileName") : "";
      long priority = args.containsKey("priority") ? ((Number) args.get("priority")).longValue() : 0;
      provider.playRadio(radioFileName, priority);
      wrapped.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }
    reply.reply(wrapped);
  }
}
