package com.didiglobal.driver.driver_uni_business.app.message.flutter;

import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceData;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the message center's list updates from the app to its Flutter page
 * ("com.didi.flutter.uni_api.MessageCenterUniFlutter.<method>", the list under "data"). Until
 * setUp is given a messenger nothing is sent.
 */
public class MessageCenterFlutterApi {

    private static final String PREFIX = "com.didi.flutter.uni_api.MessageCenterUniFlutter.";

    private BinaryMessenger messenger;

    public void setUp(BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    public void addMessage(AnnounceData data, Reply callback) {
        send("addMessage", data, callback);
    }

    public void removeMessage(AnnounceData data, Reply callback) {
        send("removeMessage", data, callback);
    }

    private void send(String method, AnnounceData data, Reply callback) {
        if (messenger == null) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("data", data == null ? null : data.toMap());
        new BasicMessageChannel<>(messenger, PREFIX + method, new StandardMessageCodec())
                .send(message, reply -> {
                    if (callback != null) {
                        callback.reply();
                    }
                });
    }

    /** Told that Flutter answered; the answer's content is not read. */
    public interface Reply {
        void reply();
    }
}
