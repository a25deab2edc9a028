/*
 * Sends a home-page-init notification from native code to Dart. attach stores the messenger and
 * hands this bridge to ServiceRegistry, then each notifyHomePageInit call builds a channel on that
 * messenger and sends an empty map.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.nativeinit.api;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

public class HomePageInitBridge {
    private BinaryMessenger messenger;

    /**
     * Must run before notifyHomePageInit, which builds its channel from the messenger stored here.
     */
    public void attach(BinaryMessenger messenger) {
        this.messenger = messenger;
        ServiceRegistry.register(this);
    }

    public void notifyHomePageInit(HomePageCallback<Void> callback) {
        BasicMessageChannel<Object> messageChannel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.OnNativeInitUniFlutter.onHomePageInit", new StandardMessageCodec());
        messageChannel.send(new HashMap(), (result) -> HomePageInitBridge.invokeCallback(callback, result));
    }

    /**
     * Ignores whatever Dart replied and always passes null to the callback; a null callback just
     * drops the reply.
     */
    private static void invokeCallback(HomePageCallback callback, Object _voidResult) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public interface HomePageCallback<T> {
        void onResult(T result);
    }
}
