/*
 * Connects five Flutter-side income card calls to a native IncomeCardNativeHandler. register
 * builds one basic message channel per call name on the given messenger. With a handler, each
 * channel runs the matching handler method and replies with a map; with a null handler, each
 * channel's message handler is cleared instead. A reply carries a result key on success, and when
 * the handler method throws a RuntimeException or Error, the exception is logged and Flutter gets
 * a map without that key.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.incomecard.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class IncomeCardNativeChannel {

    public IncomeCardNativeChannel() {
    }

    /**
     * Calling register again on the same messenger replaces the handlers for these channel names,
     * because each block sets a new handler per name.
     */
    public static void register(BinaryMessenger messenger, final IncomeCardNativeHandler api) {
        {
            BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniNative.pushIncomeCardPage", new StandardMessageCodec());
            if (api != null) {
                ServiceRegistry.register(api);
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        // The cast checks only that the message is a Map, not its generic types. A
                        // message that is not a Map throws ClassCastException, which the catch
                        // below turns into a log line and an empty reply.
                        Map<String, Object> args = (Map<String, Object>) message;

                        api.pushPage();

                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        Log.d("flutter", "error: " + exception);
                    }
                    // The reply is sent both on success and after a caught exception, so Flutter's
                    // pending call is answered either way.
                    reply.reply(wrapped);
                });
            } else {
                // Clearing the handler leaves this channel name without a handler on the
                // messenger.
                channel.setMessageHandler(null);
            }
        }

        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniNative.incomeCardPageDidPop", new StandardMessageCodec());
            if (api != null) {
                ServiceRegistry.register(api);
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        Map<String, Object> args = (Map<String, Object>) message;
                        api.didPop();
                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        Log.d("flutter", "error: " + exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }

        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniNative.incomeCardPageDidChangeFrame", new StandardMessageCodec());
            if (api != null) {
                ServiceRegistry.register(api);
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        Map<String, Object> args = (Map<String, Object>) message;
                        // Both values must arrive as Double. A missing key gives 0.0, so {"width":
                        // 320.0} calls changeFrame(320.0, 0.0), while an Integer or a null value
                        // throws, is logged, and changeFrame is not called.
                        double widthArg = args.containsKey("width") ? (double) args.get("width") : 0.0;
                        double heightArg = args.containsKey("height") ? (double) args.get("height") : 0.0;
                        api.changeFrame(widthArg, heightArg);
                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        Log.d("flutter", "error: " + exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }

        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniNative.incomeCardDidComplete", new StandardMessageCodec());
            if (api != null) {
                ServiceRegistry.register(api);
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        Map<String, Object> args = (Map<String, Object>) message;
                        api.didComplete();
                        wrapped.put("result", null);
                    } catch (Error | RuntimeException exception) {
                        Log.d("flutter", "error: " + exception);
                    }
                    reply.reply(wrapped);
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.IncomeCardUniNative.switchHomeVersionEnum", new StandardMessageCodec());
            if (api != null) {
                ServiceRegistry.register(api);
                channel.setMessageHandler((message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        Map<String, Object> args = (Map<String, Object>) message;
                        // This answer is asynchronous: the message handler returns without
                        // replying, and the callback later stores the string under result and
                        // replies. The handler method decides when, and whether, the callback
                        // runs.
                        api.switchHomeVersion(result -> {
                            wrapped.put("result", result);
                            reply.reply(wrapped);
                        });

                    } catch (Error | RuntimeException exception) {
                        Log.d("flutter", "error: " + exception);
                        // If the handler threw after it had already called back, result is present
                        // and a reply has gone out, so this check stops a second reply. Otherwise
                        // an empty map is sent.
                        if (!wrapped.containsKey("result")) {
                            reply.reply(wrapped);
                        }
                    }
                });
            } else {
                channel.setMessageHandler(null);
            }
        }
    }


}
