/*
 * Bridges a NetWorkApi to Dart over ten BasicMessageChannels that use StandardMessageCodec, each
 * named after one NetWorkApi method. When api is non-null, setUp binds every channel to a handler
 * and passes api to ServiceRegistry.register once per channel; with a null api it removes the
 * handlers. The three send handlers read typed arguments from the incoming map, start the request
 * and answer later from the NetWorkApi.Callback. The seven getter handlers answer at once. Every
 * reply is a map whose "result" key is present only when the call succeeded.
 */
package com.didiglobal.driver.driver_uni_business.network;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class NetWorkChannels {
  /**
   * Each block builds its channel from the same messenger, and the messenger keeps one handler per
   * channel name, so calling setUp again replaces the handlers registered under these names.
   */
  public static void setUp(BinaryMessenger binaryMessenger, final NetWorkApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.sendApiV2Request",
              new StandardMessageCodec());
      // The lambda captures api, so the instance given here answers every later message on this
      // channel.
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleSendApiV2Request(api, message, reply);
            });
      } else {
        // A null handler unregisters this channel name, so Dart calls to sendApiV2Request are no
        // longer routed here.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.sendHttpRequest",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleSendHttpRequest(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.sendBffRequest",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleSendBffRequest(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getNetHost",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetNetHost(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getAPIV1Host",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetApiV1Host(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getAPIV2Host",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetApiV2Host(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getAPIV2OtherHost",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetApiV2OtherHost(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getNetCommonParams",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetNetCommonParams(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getCashUrl",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetCashUrl(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.NetWorkUniNative.getNetworkType",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              handleGetNetworkType(api, message, reply);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }

  /**
   * Reads apiName, requestType, queryParams and headerParams from the message map and substitutes
   * "", 0 and empty maps for absent keys before handing them to the implementation. For example,
   * {"apiName": "a"} becomes ("a", 0, {}, {}). Unlike the getter handlers, nothing is replied here
   * on the normal path.
   */
  private static void handleSendApiV2Request(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    final Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      // containsKey only tests presence, so a key sent with a null value yields null rather than
      // the default. A non-String value throws ClassCastException, which the catch turns into a
      // reply without "result".
      String apiNameArg = args.containsKey("apiName") ? (String) args.get("apiName") : "";
      // Going through Number accepts either Integer or Long, which StandardMessageCodec produces
      // for a Dart int depending on its size, so both 2 and 2^40 become longs. A key present with
      // a null value throws NullPointerException here and lands in the catch.
      long requestTypeArg =
          args.containsKey("requestType") ? ((Number) args.get("requestType")).longValue() : 0;
      // The cast to Map is unchecked, so the key and value types inside the map are not verified
      // at this point.
      Map<String, Object> queryParamsArg =
          args.containsKey("queryParams") ? (Map<String, Object>) args.get("queryParams") : new HashMap<>();
      Map<String, Object> headerParamsArg =
          args.containsKey("headerParams") ? (Map<String, Object>) args.get("headerParams") : new HashMap<>();
      // Once the request starts, the reply is sent when the implementation calls the callback.
      // wrapped is captured, so the result lands in the map created above. If the callback never
      // fires, the Dart caller gets no answer.
      api.sendApiV2Request(
          apiNameArg,
          requestTypeArg,
          queryParamsArg,
          headerParamsArg,
          result -> onSendApiV2Response(wrapped, reply, result));
    } catch (Error | RuntimeException exception) {
      // As with the getters, a failure while reading arguments or starting the request is answered
      // with the map, without a "result" key.
      Log.d("flutter", "error: " + exception);
      reply.reply(wrapped);
    }
  }

  /**
   * Completes a sendApiV2Request exchange with the implementation's response under "result".
   * Flutter accepts one reply per message and throws IllegalStateException on a second, so the
   * callback must fire at most once per request.
   */
  private static void onSendApiV2Response(
      Map<String, Object> wrapped, BasicMessageChannel.Reply<Object> reply, String result) {
    wrapped.put("result", result);
    reply.reply(wrapped);
  }

  /**
   * Follows the same flow as handleSendApiV2Request, with baseUrl as an extra leading argument; an
   * absent baseUrl is passed as "", so {"apiName": "a", "requestType": 1} becomes ("", "a", 1, {},
   * {}).
   */
  private static void handleSendHttpRequest(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    final Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String baseUrlArg = args.containsKey("baseUrl") ? (String) args.get("baseUrl") : "";
      String apiNameArg = args.containsKey("apiName") ? (String) args.get("apiName") : "";
      long requestTypeArg =
          args.containsKey("requestType") ? ((Number) args.get("requestType")).longValue() : 0;
      Map<String, Object> queryParamsArg =
          args.containsKey("queryParams") ? (Map<String, Object>) args.get("queryParams") : new HashMap<>();
      Map<String, Object> headerParamsArg =
          args.containsKey("headerParams") ? (Map<String, Object>) args.get("headerParams") : new HashMap<>();
      // As with sendApiV2Request, the reply comes from the callback, or from the catch below when
      // an exception is thrown before or during this call.
      api.sendHttpRequest(
          baseUrlArg,
          apiNameArg,
          requestTypeArg,
          queryParamsArg,
          headerParamsArg,
          result -> onSendHttpResponse(wrapped, reply, result));
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
      reply.reply(wrapped);
    }
  }

  /**
   * Puts the response string under "result" and replies. A null result still adds the key, so Dart
   * sees a result of null rather than a missing one.
   */
  private static void onSendHttpResponse(
      Map<String, Object> wrapped, BasicMessageChannel.Reply<Object> reply, String result) {
    wrapped.put("result", result);
    reply.reply(wrapped);
  }

  /**
   * Reads only bffId and bffParams, defaulting to "" and an empty map, and passes bffParams as the
   * params argument of sendBffRequest.
   */
  private static void handleSendBffRequest(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    final Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String bffIdArg = args.containsKey("bffId") ? (String) args.get("bffId") : "";
      Map<String, Object> bffParamsArg =
          args.containsKey("bffParams") ? (Map<String, Object>) args.get("bffParams") : new HashMap<>();
      // The reply comes from the callback. A failure caught below is answered with the map,
      // without a "result" key.
      api.sendBffRequest(
          bffIdArg, bffParamsArg, result -> onSendBffResponse(wrapped, reply, result));
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
      reply.reply(wrapped);
    }
  }

  /**
   * Ends the exchange started by handleSendBffRequest, and the same one-reply rule as in
   * onSendApiV2Response applies.
   */
  private static void onSendBffResponse(
      Map<String, Object> wrapped, BasicMessageChannel.Reply<Object> reply, String result) {
    wrapped.put("result", result);
    reply.reply(wrapped);
  }

  /**
   * The getter handlers share one shape: call the getter, store its value under "result", and
   * reply before returning. The message is cast to Map but its contents are not read, so any map
   * or null is accepted, while a non-map message throws ClassCastException and gets a reply
   * without "result".
   */
  private static void handleGetNetHost(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getNetHost();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    // This call is outside the try, so the reply is sent whether or not the getter threw.
    reply.reply(wrapped);
  }

  private static void handleGetApiV1Host(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getAPIV1Host();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetApiV2Host(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getAPIV2Host();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetApiV2OtherHost(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getAPIV2OtherHost();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetNetCommonParams(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      // StandardMessageCodec encodes the returned map when reply is called, so its values must be
      // types that codec supports; an unsupported value makes encoding throw
      // IllegalArgumentException from reply.reply, outside this try.
      Map<String, Object> output = api.getNetCommonParams();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleGetCashUrl(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getCashUrl();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  /**
   * A getter that throws and a message that is not a map both produce the same map without
   * "result", so Dart cannot tell the two failures apart.
   */
  private static void handleGetNetworkType(
      NetWorkApi api, Object message, BasicMessageChannel.Reply<Object> reply) {
    Map<String, Object> wrapped = new HashMap<>();
    try {
      Map<String, Object> args = (Map) message;
      String output = api.getNetworkType();
      wrapped.put("result", output);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
