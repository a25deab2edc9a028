/*
 * Bridges a Flutter message channel to a ReportHandler. register installs the handler or clears
 * it. Each incoming map is unpacked into key and data strings, passed to the handler, and answered
 * with a result map.
 */
package com.didiglobal.driver.driver_uni_business.channel.wsg;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ReportChannel {

  /**
   * A null callback detaches the channel handler, so incoming messages reach no Java code. A
   * non-null callback is also added to ServiceRegistry.
   */
  public static void register(BinaryMessenger messager, ReportHandler callback) {
    final BasicMessageChannel<Object> channel = new BasicMessageChannel<Object>(messager, "com.didi.flutter.uni_api.WsgSdkUniNative.report", new StandardMessageCodec());
    if (callback != null) {
      ServiceRegistry.register(callback);
      channel.setMessageHandler((message, reply) -> handleReport(callback, message, reply));
    } else {
      channel.setMessageHandler(null);
    }
  }

  /**
   * The reply is sent on every path. It holds "result" set to null on success. It is empty when
   * the message is not a map, a value is not a String, or the handler throws. Absent keys are
   * passed as "".
   */
  private static void handleReport(ReportHandler callback, Object messageObject, BasicMessageChannel.Reply<Object> reply) {
    Map<Object, Object> resultMap = new HashMap<>();

    try {
      Map<Object, Object> message = (Map<Object, Object>) messageObject;
      callback.report(message.containsKey("key") ? (String) message.get("key") : "", message.containsKey("data") ? (String) message.get("data") : "");

      resultMap.put("result", null);
    } catch (Error | RuntimeException e) {
      Log.d("flutter", "error: " + e);
    }

    reply.reply(resultMap);
  }
}
