/*
 * Routes three Dart toast calls to one ToastHandler. register binds a separate BasicMessageChannel
 * for each call name. Each handler reads "msg" from the request map, calls the matching handler
 * method and replies with {"result": null}. If anything throws, the failure is only logged and the
 * reply is an empty map with no "error" key. A null handler clears all three channels, and a
 * non-null one is passed to ServiceRegistry once per channel, three times in all.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.toast.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ToastUniNativeChannel {

  public static void register(BinaryMessenger container,
      final ToastHandler provider) {
    // One variable is reused; each assignment creates a new channel object for the next call name,
    // and the earlier channels keep their handlers.
    BasicMessageChannel channel;
    channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.ToastUniNative.showToast", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handleShowToast(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
    channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.ToastUniNative.showSuccessToast", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handleShowSuccessToast(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
    channel =
        new BasicMessageChannel<>(container, "com.didi.flutter.uni_api.ToastUniNative.showFailToast", new StandardMessageCodec());
    if (provider != null) {
      ServiceRegistry.register(provider);
      channel.setMessageHandler((message, reply) -> handleShowFailToast(provider, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
  }

  private static void handleShowToast(ToastHandler provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      // A null message makes containsKey throw NullPointerException, so the handler is skipped and
      // an empty map is sent.
      Map<String, Object> args = (Map<String, Object>) request;
      // A missing msg key becomes the empty string. A key mapped to null passes null to the
      // handler, and a non-String value throws ClassCastException, which the catch absorbs.
      String msg = args.containsKey("msg") ? (String) args.get("msg") : "";
      provider.showToast(msg);
      // Set after the call, so "result" appears only when showToast returned normally.
      wrapped.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }
    reply.reply(wrapped);
  }

  private static void handleShowSuccessToast(ToastHandler provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map<String, Object>) request;
      // msg follows the same defaulting and cast rules as in handleShowToast.
      String msg =  args.containsKey("msg") ? (String) args.get("msg") : "";
      provider.showSuccessToast(msg);
      wrapped.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }
    reply.reply(wrapped);
  }

  private static void handleShowFailToast(ToastHandler provider, Object request,
     BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map<String, Object>) request;
      // msg follows the same defaulting and cast rules as in handleShowToast.
      String msg =  args.containsKey("msg") ? (String) args.get("msg") : "";
      provider.showFailToast(msg);
      // Left out of the reply if showFailToast throws.
      wrapped.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }
    reply.reply(wrapped);
  }
}
