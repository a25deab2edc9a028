/*
 * Exposes a LocationApi to Dart through six BasicMessageChannels that use StandardMessageCodec,
 * each named after one getter. When api is non-null, setUp binds every channel to a handler and
 * passes api to ServiceRegistry.register once per channel. When api is null, it removes the
 * handlers instead. Each handler calls its getter and replies at once with a map that holds the
 * value under "result". If the getter or the message cast throws a RuntimeException or Error, the
 * exception is logged under the "flutter" tag and the map is sent without that key.
 */
package com.didiglobal.driver.driver_uni_business.location;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class LocationChannels {
  /**
   * The six blocks differ only in channel name and handler, and each lambda captures api, so that
   * instance answers every later message until setUp runs again with the same messenger.
   */
  public static void setUp(BinaryMessenger binaryMessenger, final LocationApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocationUniNative.getCountryCode",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetCountryCode(api, message, reply);
            });
      } else {
        // A null handler unregisters this channel name, so setUp(messenger, null) detaches all six
        // getters.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocationUniNative.getUtcOffset",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetUtcOffset(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocationUniNative.getLatitude",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetLatitude(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocationUniNative.getLongitude",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetLongitude(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocationUniNative.getLocale",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetLocale(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LocationUniNative.getCityId",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetCityId(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }

  /**
   * The message is cast to Map but never read, so the getters take no arguments; a null message
   * passes the cast, while a non-map one throws ClassCastException and gets a reply without
   * "result".
   */
  private static void handleGetCountryCode(
      LocationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getCountryCode();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    // This call sits outside the try, so Dart gets an answer on both the success path and the
    // error path.
    reply.reply(wrapped);
  }

  private static void handleGetUtcOffset(
      LocationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      // The long is boxed to Long, which StandardMessageCodec writes as a 64-bit integer that Dart
      // reads as an int.
      long output = api.getUtcOffset();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetLatitude(
      LocationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      // The value is boxed to Double and sent as a 64-bit float, so latitude reaches Dart at full
      // double precision.
      double output = api.getLatitude();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetLongitude(
      LocationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      double output = api.getLongitude();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetLocale(
      LocationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      // A null string from the getter is still stored, so Dart receives a "result" key whose value
      // is null rather than a missing key.
      String output = api.getLocale();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  /**
   * As in the other handlers, an exception from getCityId produces the same map without "result"
   * as a non-map message does, so Dart cannot tell the two failures apart.
   */
  private static void handleGetCityId(
      LocationApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getCityId();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
