/*
 * Exposes the driver's online status to Flutter through two channels backed by one OnlineApi.
 * isOnline replies with the current Boolean, and setOnline passes the decoded flag to the
 * implementation. setUp registers the api with ServiceRegistry and installs both handlers, or
 * clears both when api is null. Errors are turned into maps by wrapError and sent back in the same
 * reply map that carries "result" on success.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.online.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class OnlineChannels {


  /**
   * Same channel pattern; failures are logged. On failure the reply is a map with an "error" entry.
   */
  public static void setUp(BinaryMessenger binaryMessenger, OnlineApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.OnlineUniNative.isOnline", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                // args is cast but not read, so a null message still yields the status.
                Map<String, Object> args = (Map<String, Object>) message;
                // The boolean is boxed so the codec sends it under "result" as a Dart bool.
                Boolean output = api.isOnline();
                wrapped.put("result", output);
              } catch (Error | RuntimeException exception) {
                Log.d("flutter", "error: " + exception);
                wrapped.put("error", wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        // With no api, both channel names lose their handlers.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.OnlineUniNative.setOnline", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // A missing key yields false, which sets the driver offline. A present null value
                // throws on unboxing and is reported as an error.
                boolean isOnlineArg = (boolean) (args.containsKey("isOnline") ? args.get("isOnline")  : false);
                api.setOnline(isOnlineArg);
                // A null "result" marks success for this void call.
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                Log.d("flutter", "error: " + exception);
                wrapped.put("error", wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }

  /**
   * Same error shape as the notice channels: {"message": e.toString(), "code": simple class name,
   * "details": null}; e.g. a ClassCastException gives code "ClassCastException".
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }
}
