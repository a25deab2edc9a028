/*
 * Exposes a CheckOrderIntervalProvider to Dart over one BasicMessageChannel. register installs a
 * handler that answers each incoming message with a map holding the provider's interval under
 * "result", or an error map under "error" when the cast or the provider throws. Registering with a
 * null provider removes the handler instead, and only a non-null provider is handed to
 * ServiceRegistry. Every reply is a map, so the Dart side tells success from failure by which key
 * is present.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.serverconfig.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ServerConfigChannel {

  public static void register(BinaryMessenger container,
      final CheckOrderIntervalProvider provider) {
    BasicMessageChannel channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.ServerConfigUniNative.getCheckOrderStateInterval", new StandardMessageCodec());
    // With null, any handler set on this channel name by an earlier register call is cleared.
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handleRequest(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
  }

  private static void handleRequest(CheckOrderIntervalProvider provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    // A null message casts without error and args is never read, so a null request still gets a
    // result.
    try {
      // Rejects requests that are not maps.
      Map<String, Object> args = (Map<String, Object>) request;
      // If the cast or the provider throws, the catch logs and Dart receives the failure under
      // "error" instead of "result".
      wrapped.put("result", provider.getInterval());
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
      wrapped.put("error", wrapError(e));
    }
    // The catch does not return, so both the success and the failure path reach this single reply.
    reply.reply(wrapped);
  }

  /**
   * Builds the error payload: code is the simple class name (for example ClassCastException),
   * message is toString(), and details is always null.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }
}
