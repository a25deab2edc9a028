/*
 * Asks Flutter to refresh the Jarvis panel over one basic message channel, using the messenger
 * stored by attach, so attach must run before refreshPanel. When Flutter answers, the callback, if
 * present, is called with null.
 */
package com.didiglobal.driver.driver_uni_business.jarvis.flutter;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class JarvisFlutterApi {
    private BinaryMessenger messenger;
    public void attach(BinaryMessenger messenger) {
        this.messenger = messenger;
        ServiceRegistry.register(this);
    }

    public void refreshPanel(JarvisRefreshCallback<Void> callback) {
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.JarvisUniFlutter.refreshJarvisPanel", new StandardMessageCodec())
            .send(new HashMap<String, Object>(), reply -> onRefreshReply(callback, reply));
    }

    /**
     * This only signals completion, and the reply value is discarded.
     */
    private static void onRefreshReply(JarvisRefreshCallback callback, Object replyMap) {
        if (callback != null) {
            callback.call(null);
        }
    }

    public interface JarvisRefreshCallback<T> {
        void call(T reply);
    }

}
