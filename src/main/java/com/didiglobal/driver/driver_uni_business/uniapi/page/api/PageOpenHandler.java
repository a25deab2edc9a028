/*
 * Defines what native code must do when Dart asks to open a page. PageCallback lets the payment
 * flow push string events back to Dart, tagged with the callback name Dart supplied.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.page.api;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public interface PageOpenHandler {

    void openPage(Map<String, Object> map);

    void openPageWithCallback(Map<String, Object> map, PageCallback callback);

    class PageCallback {
        private BinaryMessenger messenger;
        public String callbackName;

        public PageCallback(BinaryMessenger messenger, String callbackName) {
            this.messenger = messenger;
            this.callbackName = callbackName;
        }

        /**
         * Sends {callbackName, data} on one shared callback channel with no reply handler, so
         * nothing comes back to native code. A new channel object is created for each event.
         */
        public void onEvent(String event) {
            Map<String, String> params = new HashMap<>();
            params.put("callbackName", callbackName);
            params.put("data", event);
            BasicMessageChannel<Object> eventChannel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.UniCallbackManager.callback_channel", StandardMessageCodec.INSTANCE);
            eventChannel.send(params);
        }
    }
}
