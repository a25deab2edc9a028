/*
 * Binds five Flutter message channels to one NoticeApi implementation, so Dart code can read and
 * toggle the vibration and navigation voice switches and set IM TTS. setUp builds each channel on
 * the given messenger with the standard codec. A non-null api is passed to
 * ServiceRegistry.register and then handles the incoming maps, while a null api clears each
 * channel's handler. Every handler catches Error and RuntimeException, turns it into an error map
 * through toErrorMap, and replies once with a map holding either "result" or "error".
 */
package com.didiglobal.driver.driver_uni_business.uniapi.notice;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class NoticeChannels {

  /**
   * Builds the error payload: message is the throwable's toString, code is its simple class name
   * (a failed unboxing gives "NullPointerException"), and details is always null.
   */
  private static Map<String, Object> toErrorMap(Throwable error) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", error.toString());
    errorMap.put("code", error.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }

  /**
   * Call once per messenger with the implementation; calling again with null removes all five
   * handlers bound here. ServiceRegistry.register runs inside each channel block, so a non-null
   * api is passed to it five times.
   */
  public static void setUp(BinaryMessenger binaryMessenger, NoticeApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.NoticeUniNative.getNavVoiceEnabled", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                // args is never read in this getter, so a null message still gets a result.
                Map<String, Object> args = (Map<String, Object>) message;
                Boolean output = api.getNavVoiceEnabled();
                wrapped.put("result", output);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", toErrorMap(exception));
                Log.d("flutter", "error: " + exception);
              }
              // Reached on both the success and the failure path, so each message gets exactly one
              // reply.
              reply.reply(wrapped);
            });
      } else {
        // Clears any earlier handler on this channel name, so setUp with null also tears down a
        // prior binding.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.NoticeUniNative.setNavVoiceEnabled", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // A missing key falls back to false, so {} turns voice off. A present null throws
                // on unboxing and a null message throws on containsKey; both are reported under
                // "error".
                boolean enabledArg = (boolean) (args.containsKey("enabled") ? args.get("enabled")  : false);
                // isReported is read independently, e.g. {"enabled": true} calls
                // setNavVoiceEnabled(true, false).
                boolean isReported = (boolean) (args.containsKey("isReported") ? args.get("isReported")  : false);
                api.setNavVoiceEnabled(enabledArg, isReported);
                // Setters reply with a "result" key whose value is null, so the Dart side can tell
                // success from the "error" case.
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", toErrorMap(exception));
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
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.NoticeUniNative.getShakeEnabled", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                Boolean output = api.getShakeEnabled();
                wrapped.put("result", output);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", toErrorMap(exception));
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
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.NoticeUniNative.setShakeEnabled", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // Same defaulting as the voice switch: {} disables vibration.
                boolean enabledArg = (boolean) (args.containsKey("enabled") ? args.get("enabled")  : false);
                api.setShakeEnabled(enabledArg);
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", toErrorMap(exception));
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
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.NoticeUniNative.setIMTtsEnabled", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                boolean enabledArg = (boolean) (args.containsKey("enabled") ? args.get("enabled")  : false);
                api.setImTtsEnabled(enabledArg);
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", toErrorMap(exception));
                Log.d("flutter", "error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
}
