/*
 * Lets Dart tell native code that the payment method changed. register binds or clears one named
 * channel, and each message calls onPaymentMethodChanged on the registered handler and is answered
 * with a reply map.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.pay.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class PaymentChangedChannel {
    /**
     * A null callback detaches the handler for this channel name. Otherwise the callback is given
     * to ServiceRegistry before being bound.
     */
    public static void register(BinaryMessenger messenger, PaymentChangedHandler callback) {
        BasicMessageChannel channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.PayUniNative.sendPaymentMethodChangedBroadcast", new StandardMessageCodec());
        if (callback != null) {
            ServiceRegistry.register(callback);
            channel.setMessageHandler((message, reply) -> handlePaymentMethodChanged(callback, message, reply));
        }
        else {
            channel.setMessageHandler(null);
        }
    }

    private static void handlePaymentMethodChanged(PaymentChangedHandler callback, Object message, BasicMessageChannel.Reply reply) {
        Map<String, Object> next = new HashMap<>();
        try {
            Map input = (Map) message;
            callback.onPaymentMethodChanged();
            next.put("result", null);
        }
        // Catch expected error types.
        catch (Error | RuntimeException e) {
            Log.d("flutter", "error: " + e);
        }
        // Always replies: {result: null} after a normal call, or an empty map when an Error or
        // RuntimeException was caught.
        reply.reply(next);
    }
}
