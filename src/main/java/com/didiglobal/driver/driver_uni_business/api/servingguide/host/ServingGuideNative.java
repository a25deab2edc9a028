/*
 * Exposes a query and an action on two Flutter channels, both answered by one
 * ServingGuideListener. register installs both handlers, or clears both when the listener is null.
 * The canShow channel replies with the listener's boolean. The show channel calls the listener and
 * replies with a null result.
 */
package com.didiglobal.driver.driver_uni_business.api.servingguide.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ServingGuideNative {

  public static void register(BinaryMessenger messenger, ServingGuideListener listener) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.ServingNativeGuideUniNative.canShowServingNativeGuide",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel.setMessageHandler(
          (message, reply) -> {
            handleCanShow(listener, message, reply);
          });
    } else {
      channel.setMessageHandler(null);
    }

    final BasicMessageChannel channel2 =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.ServingNativeGuideUniNative.showServingNativeGuide",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel2.setMessageHandler(
          (message, reply) -> {
            handleShow(listener, message, reply);
          });
    } else {
      channel2.setMessageHandler(null);
    }
  }
  
  /**
   * On success, the reply is a map that holds the boolean under "result". If the cast or the
   * listener throws, the error is logged and the map is sent empty.
   */
  private static void handleCanShow(ServingGuideListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      wrapped.put("result", listener.canShow());
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  /**
   * The "result" key is put with a null value only after show returns. A successful reply
   * therefore holds that key, and a failed one is an empty map.
   */
  private static void handleShow(ServingGuideListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      listener.show();
      wrapped.put("result", null);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
