/*
 * Lets native code call two Flutter-side income card methods over basic message channels. attach
 * must run first: it stores the BinaryMessenger that every later call builds its channel on, and
 * it hands this instance to ServiceRegistry. Each call sends a map encoded with
 * StandardMessageCodec to its own channel name. When Flutter answers, the caller's VoidCallback,
 * if present, is called with null, whatever the reply holds.
 */
package com.didiglobal.driver.driver_uni_business.incomecard.flutter;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class IncomeCardFlutterApi {
    private BinaryMessenger messenger;
    public void attach(BinaryMessenger messenger) {
        this.messenger = messenger;
        ServiceRegistry.register(this);
    }

    public void popIncomeCardPage(VoidCallback<Void> callback) {
        // A new channel object is built on each call, and its name must match the one the Flutter
        // side listens on exactly.
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniFlutter.popIncomeCardPage", new StandardMessageCodec());
        Map<String, Object> message = new HashMap<>();
        channel.send(message, new BasicMessageChannel.Reply<Object>() {
            @Override
            public void reply(Object reply) {
                onPopReply(callback, reply);
            }
        });
    }
    /**
     * The reply content is never read, and a null callback simply drops the answer.
     */
    private static void onPopReply(VoidCallback callback, Object replyMap) {
        if (callback != null) {
            callback.call(null);
        }
    }


    public void fetchIncomeCard(Map<String, Object> params, VoidCallback<Void> callback) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniFlutter.fetchIncomeCard", new StandardMessageCodec());
        Map<String, Object> message = new HashMap<>();
        // The caller's map travels under the key params, and a null params still sends that key
        // with a null value.
        message.put("params", params);
        channel.send(message, new BasicMessageChannel.Reply<Object>() {
            @Override
            public void reply(Object reply) {
                onFetchReply(callback, reply);
            }
        });
    }
    private static void onFetchReply(VoidCallback callback, Object replyMap) {
        if (callback != null) {
            callback.call(null);
        }
    }


    public interface VoidCallback<T> {
        void call(T reply);
    }

}
