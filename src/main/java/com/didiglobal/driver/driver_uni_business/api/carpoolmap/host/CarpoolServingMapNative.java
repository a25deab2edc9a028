/*
 * Binds two Flutter message channels, one for updating and one for stopping, to a single
 * SctxListener so that Dart code can drive the host side. register installs both handlers, or
 * clears both when the listener is null. Each incoming message goes to handleUpdate or handleStop,
 * which call the listener and then always answer with a map.
 */
package com.didiglobal.driver.driver_uni_business.api.carpoolmap.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class CarpoolServingMapNative {

  public static void register(BinaryMessenger messenger, SctxListener listener) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.CarpoolServingMapUniNative.updateSCTX",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel.setMessageHandler(
          (message, reply) -> {
            handleUpdate(listener, message, reply);
          });
    } else {
      channel.setMessageHandler(null);
    }

    final BasicMessageChannel channel2 =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.CarpoolServingMapUniNative.stopSCTX",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel2.setMessageHandler(
          (message, reply) -> {
            handleStop(listener, message, reply);
          });
    } else {
      channel2.setMessageHandler(null);
    }
  }
  
  /**
   * Reads the optional "json" string from the incoming map and forwards it to the listener, using
   * an empty string when the key is absent. A null or non-map message, a non-string value, or a
   * listener failure is caught and logged, and the reply is then an empty map without a "result"
   * key.
   */
  private static void handleUpdate(SctxListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      String json = input.containsKey("json") ? (String) input.get("json") : "";
      listener.update(json);
      wrapped.put("result", null);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleStop(SctxListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      listener.stop();
      wrapped.put("result", null);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
