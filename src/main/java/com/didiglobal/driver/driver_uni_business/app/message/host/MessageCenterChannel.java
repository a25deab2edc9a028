/*
 * Connects the Flutter message center page to a native MessageCenterApi over one
 * BasicMessageChannel per method. register binds each synchronous method through bind, which turns
 * the incoming message into an argument map, runs the call and replies with its result or the
 * caught error. getAllMessageInfo is bound on its own because its answer arrives later through a
 * callback. Passing a null api clears every handler.
 */
package com.didiglobal.driver.driver_uni_business.app.message.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceItem;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the message center's Flutter calls, one channel a method
 * ("com.didi.flutter.uni_api.MessageCenterUniNative.<method>"), to a MessageCenterApi. Each reply
 * carries "result", or "error" when the call threw; getAllMessageInfo replies when its callback is
 * answered.
 */
public class MessageCenterChannel {

    private static final String PREFIX = "com.didi.flutter.uni_api.MessageCenterUniNative.";

    /**
     * One method's adapter: it reads its arguments from the map and returns the value Flutter gets
     * as result, or null for void methods.
     */
    private interface Call {
        Object run(MessageCenterApi api, Map<?, ?> args);
    }

    public static void register(BinaryMessenger messenger, final MessageCenterApi api) {
        bind(messenger, "initialize", api, (a, args) -> {
            a.initialize();
            return null;
        });
        bind(messenger, "getUnreadMsgCount", api, (a, args) -> a.getUnreadMsgCount());
        bind(messenger, "itemClick", api, (a, args) -> {
            a.itemClick(AnnounceItem.fromMap((Map<?, ?>) args.get("entity")));
            return null;
        });
        bind(messenger, "recordTextMsgRead", api, (a, args) -> {
            // A missing textAnnounce is passed on as null. The entity methods instead get a
            // default item from fromMap when their key is absent.
            Map<?, ?> item = (Map<?, ?>) args.get("textAnnounce");
            a.recordTextMsgRead(item == null ? null : AnnounceItem.fromMap(item));
            return null;
        });
        bind(messenger, "onDestroy", api, (a, args) -> {
            a.onDestroy();
            return null;
        });
        bind(messenger, "startVoice", api, (a, args) -> {
            a.startVoice(AnnounceItem.fromMap((Map<?, ?>) args.get("entity")));
            return null;
        });
        bind(messenger, "stopVoice", api, (a, args) -> {
            a.stopVoice(AnnounceItem.fromMap((Map<?, ?>) args.get("entity")));
            return null;
        });
        BasicMessageChannel<Object> all = new BasicMessageChannel<>(messenger, PREFIX + "getAllMessageInfo", new StandardMessageCodec());
        if (api == null) {
            all.setMessageHandler(null);
            return;
        }
        all.setMessageHandler((message, reply) -> {
            try {
                // The reply is sent from the callback's success, whenever the api calls it. Only
                // exceptions thrown while getAllMessageInfo itself runs become an error reply.
                api.getAllMessageInfo(result -> reply.reply(wrapResult(result == null ? null : result.toMap())));
            } catch (Error | RuntimeException e) {
                reply.reply(wrapError(e));
            }
        });
    }

    private static void bind(BinaryMessenger messenger, String method, MessageCenterApi api, Call call) {
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger, PREFIX + method, new StandardMessageCodec());
        if (api == null) {
            channel.setMessageHandler(null);
            return;
        }
        channel.setMessageHandler((message, reply) -> {
            // A message that isn't a map, such as null, becomes an empty map, so every args.get
            // returns null.
            Map<?, ?> args = message instanceof Map ? (Map<?, ?>) message : new HashMap<>();
            try {
                // A ClassCastException from a wrong-typed argument, like any other
                // RuntimeException or Error, reaches Flutter as an error reply.
                reply.reply(wrapResult(call.run(api, args)));
            } catch (Error | RuntimeException e) {
                Log.d("flutter", "error: " + e);
                reply.reply(wrapError(e));
            }
        });
    }

    private static Map<String, Object> wrapResult(Object result) {
        Map<String, Object> wrapped = new HashMap<>();
        wrapped.put("result", result);
        return wrapped;
    }

    /**
     * Example: an IllegalStateException with message x gives error {message:
     * "java.lang.IllegalStateException: x", code: "IllegalStateException", details: null}.
     */
    private static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", null);
        Map<String, Object> wrapped = new HashMap<>();
        wrapped.put("error", errorMap);
        return wrapped;
    }
}
