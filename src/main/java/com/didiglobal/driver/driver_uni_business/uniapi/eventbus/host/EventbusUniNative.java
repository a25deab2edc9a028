/*
 * Routes Flutter calls to an EventbusUniApi through two named message channels. setUp installs a
 * handler on each, or removes both if api is null. Each handler reads string arguments from the
 * incoming map, calls the api and replies with a map in which "result" maps to null.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.eventbus.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/** Handles the EventbusUniNative messages sent from Flutter. */
public class EventbusUniNative {
  private static final String TAG = "flutter";

  /** Sets up an instance of `EventbusUniApi` to handle messages from the `messageChannel`. If `api` is null, the handlers of the channels are removed. */
  public static void setUp(BinaryMessenger messageChannel, EventbusUniApi api) {
    {
      // This name has to match the channel name on the Dart side exactly.
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.EventbusUniNative.postEvent", new StandardMessageCodec());
      if (api != null) {
        // Called once per channel, so each setUp with a non-null api registers it twice.
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // A missing "key" becomes the empty string, so postEvent always receives a string
                // unless the key was sent with a null value.
                String keyArg = args.containsKey("key") ? (String) args.get("key") : "";
                api.postEvent(keyArg);
                // Putting null under "result" marks success: the reply then contains the key,
                // while a failed call sends a map without it.
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
              }
              // The reply is sent even after a caught exception, so the Dart caller always gets an
              // answer.
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.EventbusUniNative.postEventWithModelString", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                String keyArg = args.containsKey("key") ? (String) args.get("key") : "";
                // modelString is read like key: absent means "", and an explicit null passes
                // through as null.
                String modelStringArg = args.containsKey("modelString") ? (String) args.get("modelString") : "";
                api.postEventWithModelString(keyArg, modelStringArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
