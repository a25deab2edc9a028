/*
 * Binds two Flutter message channels, accessible and guideToEnable, to a BluetoothUniHandler so
 * Dart code can call its isAccessible and guideToEnable methods. setUp installs one lambda per
 * channel that passes the message to a static handle method. That method calls the handler and
 * replies with a map holding either "result" or an "error" map built by wrapError. Passing a null
 * handler removes the handlers from both channels instead.
 */
package com.didiglobal.driver.driver_uni_business.bluetooth;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Bluetooth - 蓝牙相关方法调用
 */
public class BluetoothUniChannels {

    /**
     * The channel name strings and the StandardMessageCodec must match the Dart side exactly,
     * since a BasicMessageChannel only receives messages sent under the same name on the same
     * messenger.
     */
    public static void setUp(BinaryMessenger binaryMessenger, BluetoothUniHandler api) {

        // isAccessible
        BasicMessageChannel accessibleChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.BluetoothUniNative.accessible", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            accessibleChannel.setMessageHandler((message, reply) -> {
                handleAccessible(api, message, reply);
            });
        } else {
            accessibleChannel.setMessageHandler(null);
        }
        // guideToEnable
        BasicMessageChannel guideToEnableChannel = new BasicMessageChannel(binaryMessenger, "com.didi.flutter.uni_api.BluetoothUniNative.guideToEnable", new StandardMessageCodec());
        if (api != null) {
            ServiceRegistry.register(api);
            guideToEnableChannel.setMessageHandler((message, reply) -> {
                handleGuideToEnable(api, message, reply);
            });
        } else {
            guideToEnableChannel.setMessageHandler(null);
        }
    }

    /**
     * Replies {"result": bool} on success. A thrown Error or RuntimeException is logged and
     * returned to the caller under the "error" key.
     */
    private static void handleAccessible(BluetoothUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            // A message that is not a Map throws ClassCastException here, and the catch turns it
            // into an error reply; a null message passes the cast.
            Map<String, Object> args = (Map<String, Object>)message;
            wrapped.put("result", api.isAccessible());
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
            wrapped.put("error", wrapError(exception));
        }
        reply.reply(wrapped);
    }

    private static void handleGuideToEnable(BluetoothUniHandler api, Object message, BasicMessageChannel.Reply<Object> reply) {

        Map<String, Object> wrapped = new HashMap<>();
        try {
            Map<String, Object> args = (Map<String, Object>)message;
            api.guideToEnable();
            // The key is stored with a null value, so a success reply still contains "result" and
            // differs from an error reply, which holds only "error".
            wrapped.put("result", null);
        } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
            wrapped.put("error", wrapError(exception));
        }
        reply.reply(wrapped);
    }

    private static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        // For new IllegalStateException("x") this gives message "java.lang.IllegalStateException:
        // x" and code "IllegalStateException"; details is always null.
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", null);
        return errorMap;
    }

}
