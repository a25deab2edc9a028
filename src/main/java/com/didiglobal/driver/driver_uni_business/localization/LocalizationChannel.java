/*
 * Exposes a LocalizationApi to Flutter over two message channels decoded with
 * StandardMessageCodec, one per API method. Each handler reads a named argument from the incoming
 * map and substitutes a default when the key is missing. It then calls the API and replies with a
 * map. That map holds either "result" or, when an unchecked exception or error is thrown, an
 * "error" map built by errorToMap.
 */
package com.didiglobal.driver.driver_uni_business.localization;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class LocalizationChannel {
  /**
   * Sets up an instance of `LocalizationApi` to handle messages through the `binaryMessenger`.
   */
  public static void registerLocalizationHandlers(BinaryMessenger binaryMessenger, LocalizationApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocalizationUniNative.parseNumber",
              new StandardMessageCodec());
      // Both channel blocks test the same api, so either both handlers are bound or both channels
      // are cleared.
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleParseNumber(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocalizationUniNative.parseString2Double",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleParseString2Double(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
  private static void handleParseNumber(LocalizationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      // The value must arrive as a Double, and a missing key gives 0.0. Any other type throws
      // ClassCastException, which the catch turns into an error entry instead of a result.
      double valueArg = args.containsKey("value") ? ((Double) args.get("value")).doubleValue() : 0.0;
      String output = api.parseNumber(valueArg);
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      wrapped.put("error", errorToMap(exception));
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleParseString2Double(LocalizationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      // A null message makes containsKey throw NullPointerException; like a failing parse inside
      // the API, it ends up as an error entry in the reply.
      Map<String, Object> args = (Map<String, Object>) message;
      String valueStringArg = args.containsKey("valueString") ? (String) args.get("valueString") : "";
      double output = api.parseString2Double(valueStringArg);
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      wrapped.put("error", errorToMap(exception));
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
  /**
   * Converts a throwable into the reply's error shape: a NumberFormatException, for example, gives
   * code "NumberFormatException" and a message beginning with its fully qualified class name.
   * Details is always null.
   */
  private static Map<String, Object> errorToMap(Throwable error) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", error.toString());
    errorMap.put("code", error.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }
}
