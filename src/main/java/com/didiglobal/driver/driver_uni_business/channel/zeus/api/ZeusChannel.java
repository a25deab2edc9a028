/*
 * Connects two Flutter message channels to one ZeusCallback: one asks whether a zeus list is
 * legal, the other executes it with a source and trace id. Passing null to register detaches both
 * handlers. Each handler unpacks the incoming map and substitutes an empty list or an empty string
 * for any absent key. It then replies with a map whose "result" is the callback's boolean.
 */
package com.didiglobal.driver.driver_uni_business.channel.zeus.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZeusChannel {
  public static void register(BinaryMessenger messager, ZeusCallback callback) {
    final BasicMessageChannel<Object> isLegalZeusChannel = new BasicMessageChannel<Object>(messager, "com.didi.flutter.uni_api.ZeusUniNative.isLegalZeus", new StandardMessageCodec());
    if (callback != null) {
      ServiceRegistry.register(callback);
      isLegalZeusChannel.setMessageHandler((message, reply) -> handleIsLegalZeus(callback, message, reply));
    } else {
      isLegalZeusChannel.setMessageHandler(null);
    }
    // This channel is configured independently of the first, so each register call also replaces
    // or clears its handler.
    final BasicMessageChannel<Object> executeZeusChannel = new BasicMessageChannel<Object>(messager, "com.didi.flutter.uni_api.ZeusUniNative.executeZeus", new StandardMessageCodec());
    if (callback != null) {
      ServiceRegistry.register(callback);
      executeZeusChannel.setMessageHandler((message, reply) -> handleExecuteZeus(callback, message, reply));
    } else {
      executeZeusChannel.setMessageHandler(null);
    }
  }

  /**
   * On success the reply is {"result": true} or {"result": false}. If the message is not a map,
   * "zeus" is not a list, or the callback throws, the error is logged and an empty map is sent, so
   * the caller sees no "result" key rather than false.
   */
  private static void handleIsLegalZeus(ZeusCallback callback, Object messageObject, BasicMessageChannel.Reply<Object> reply) {
    Map<Object, Object> resultMap = new HashMap<>();

    try {
      Map<Object, Object> message = (Map<Object, Object>) messageObject;
      boolean result = callback.isLegalZeus(message.containsKey("zeus") ? (List<Object>) message.get("zeus") : new ArrayList<>());
      resultMap.put("result", result);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }

    reply.reply(resultMap);
  }

  private static void handleExecuteZeus(ZeusCallback callback, Object messageObject, BasicMessageChannel.Reply<Object> reply) {
    Map<Object, Object> resultMap = new HashMap<>();

    try {
      Map<Object, Object> message = (Map<Object, Object>) messageObject;
      // Example: a message holding only "zeus" leads to executeZeus(list, "", ""). A non-String
      // "source" throws ClassCastException and yields an empty reply.
      boolean result = callback.executeZeus(message.containsKey("zeus") ? (List<Object>) message.get("zeus") : new ArrayList<>(), message.containsKey("source") ? (String) message.get("source") : "", message.containsKey("traceId") ? (String) message.get("traceId") : "");
      resultMap.put("result", result);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }

    reply.reply(resultMap);
  }
}
