/*
 * Answers Dart's night-mode query using a NightModeProvider. register binds one
 * BasicMessageChannel to a handler that replies with the provider's boolean under "result", or
 * with an error map under "error" if the cast or the provider throws. Passing a null provider
 * removes the handler instead. Each reply is a map, so Dart checks which of the two keys is
 * present.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.theme.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ThemeUniNativeChannel {

  public static void register(BinaryMessenger container,
      final NightModeProvider provider) {
    BasicMessageChannel channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.ThemeUniNative.getCurrentNightMode", new StandardMessageCodec());
    // The provider is given to ServiceRegistry only on this non-null path.
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handleRequest(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
  }

  private static void handleRequest(NightModeProvider provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      // Rejects requests that are not maps.
      Map<String, Object> args = (Map<String, Object>) request;
      wrapped.put("result", provider.getCurrentNightMode());
    } catch (Error | RuntimeException e) {
      // The error map is stored before the reply is sent, and the log line comes after the reply.
      wrapped.put("error", buildErrorMap(e));
      reply.reply(wrapped);
      Log.d("flutter", "error: " + e);
      // A reply may only be sent once.
      return;
    }
    reply.reply(wrapped);
  }

  /**
   * code is the exception's simple class name, message its toString(), and details is always null.
   */
  private static Map<String, Object> buildErrorMap(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }
}
