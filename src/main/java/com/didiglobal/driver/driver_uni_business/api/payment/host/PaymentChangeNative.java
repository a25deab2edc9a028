/*
 * Connects one Flutter channel to a PaymentChangeListener. register installs the handler, or
 * removes it for a null listener. Each message is unpacked into a payload string for the listener,
 * and a map reply is sent afterwards.
 */
package com.didiglobal.driver.driver_uni_business.api.payment.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class PaymentChangeNative {

  public static void register(BinaryMessenger messenger, PaymentChangeListener listener) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.PaymentChangeUniNative.showPaymentChangeInBackground",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel.setMessageHandler(
          (message, reply) -> {
            handleShowPaymentChange(listener, message, reply);
          });
    } else {
      channel.setMessageHandler(null);
    }
  }
  
  /**
   * A missing "payload" key yields an empty string, not null. Failures from the cast or from the
   * listener are logged, and the reply is then an empty map without "result".
   */
  private static void handleShowPaymentChange(PaymentChangeListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      String payload = input.containsKey("payload") ? (String) input.get("payload") : "";
      listener.onPaymentChanged(payload);
      wrapped.put("result", null);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
