/*
 * Answers Dart's time query using a CorrectTimeProvider. register binds one BasicMessageChannel to
 * a handler that replies with the provider's long under "result", or, if the cast or the provider
 * throws, with an error map under "error". A null provider clears the handler instead of
 * installing one. Only a non-null provider is passed to ServiceRegistry.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.time.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class TimeUniNativeChannel {

  public static void register(BinaryMessenger container,
      final CorrectTimeProvider provider) {
    BasicMessageChannel channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.TimeUniNative.getCorrectCurrentTimeMillis", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handleRequest(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
  }

  private static void handleRequest(CorrectTimeProvider provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      // Rejects requests that are not maps.
      Map<String, Object> args = (Map<String, Object>) request;
      // The long is boxed to a Long, and StandardMessageCodec delivers it to Dart as an int.
      wrapped.put("result", provider.getCorrectCurrentTimeMillis());
    } catch (Error | RuntimeException e) {
      // The failure map replaces a result; "result" is never set on this path, because the
      // exception stops the put.
      wrapped.put("error", buildErrorMap(e));
      reply.reply(wrapped);
      Log.d("flutter", "error: " + e);
      // A reply may only be sent once.
      return;
    }
    reply.reply(wrapped);
  }

  /**
   * Error payload: code is the simple class name, message is toString(), and details is always
   * null.
   */
  private static Map<String, Object> buildErrorMap(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }
}
