/*
 * Answers a Flutter query with a boolean taken from a PriceModeProvider. register sets or clears
 * the single channel handler. Each request is answered with a map that carries the provider's
 * value under "result".
 */
package com.didiglobal.driver.driver_uni_business.api.product.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ProductNative {

  public static void register(BinaryMessenger messenger, PriceModeProvider listener) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.ProductUniNative.isPriceMode",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel.setMessageHandler(
          (message, reply) -> {
            handleIsPriceMode(listener, message, reply);
          });
    } else {
      channel.setMessageHandler(null);
    }
  }
  
  /**
   * The message is cast but not otherwise read. If the cast or the provider throws, the exception
   * is logged, and Flutter receives a map with no "result" entry instead of a boolean.
   */
  private static void handleIsPriceMode(PriceModeProvider listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      wrapped.put("result", listener.isPriceMode());
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
