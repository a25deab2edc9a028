/*
 * Exposes a CancelUniApi to Flutter's Dart side over seven named message channels, one per api
 * method. Each handler casts the StandardMessageCodec-decoded message to a map of named arguments
 * and fills in missing ones with the empty string, false or zero. It then calls the api and
 * replies with a map whose "result" entry holds the boolean outcome, or null for void calls. A
 * RuntimeException or Error also adds an "error" entry built by wrapError, so the Dart side
 * receives the failure's type and text; the handler logs it and still replies once.
 */
package com.didiglobal.driver.driver_uni_business.uni.cancel.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class CancelChannels {
  /**
   * Passing null for api clears the handler on all seven channel names. Otherwise the same api is
   * registered with ServiceRegistry once per channel, seven times in all, each time before that
   * channel's handler is set.
   */
  public static void setUp(BinaryMessenger binaryMessenger, final CancelUniApi api) {
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.cancelOrderByDriver", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                // A missing "oid" becomes the empty string and missing flags become false, so a
                // message holding only {oid: "42"} calls cancelOrderByDriver("42", false, false).
                String oidArg = (String)(input.containsKey("oid") ? input.get("oid") : "");
                boolean isForbiddenArg = (boolean)(input.containsKey("isForbidden") ? input.get("isForbidden") : false);
                boolean isSuccessArg = (boolean)(input.containsKey("isSuccess") ? input.get("isSuccess") : false);
                Boolean output = api.cancelOrderByDriver(oidArg, isForbiddenArg, isSuccessArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            // At this point results holds only the "error" entry, because "result" is put just
            // after the api call returns; the Dart side can branch on which key is present.
            Log.d("flutter", "error: " + e);
          }
              // Reached on success and failure alike, so each message gets one reply.
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.cancelOrderByPassenger", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                String oidArg = (String)(input.containsKey("oid") ? input.get("oid") : "");
                Boolean output = api.cancelOrderByPassenger(oidArg);
            ((Map<String, Object>)results).put("result", output);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.exitBroadCard", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                // Nothing is read from the message, so even a null message reaches this call
                // without error.
                api.exitBroadCard();
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.endOff", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                // Read through Number since StandardMessageCodec delivers a Dart int as Integer
                // when it fits in 32 bits and as Long otherwise; a type of 3 arrives as Integer 3
                // and widens to 3L. A present null type throws NullPointerException and is
                // answered with an error entry.
                long typeArg = input.containsKey("type") ? ((Number)input.get("type")).longValue() : 0;
                api.endOff(typeArg);
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    // The channel name string must match the Dart caller exactly; it is kept separately from the
    // api method name it dispatches to.
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.endOffWithInterverne", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                long typeArg = input.containsKey("type") ? ((Number)input.get("type")).longValue() : 0;
                // A present but null isOffRunningIntervene fails unboxing with
                // NullPointerException, which is reported back with code "NullPointerException".
                boolean isOffRunningInterveneArg = (boolean)(input.containsKey("isOffRunningIntervene") ? input.get("isOffRunningIntervene") : false);
                api.endOffWithIntervene(typeArg, isOffRunningInterveneArg);
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.getRunningOrder", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                // Returns void, so a successful reply is {result=null}.
                api.getRunningOrder();
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.CancelUniNative.stopRecordByCancel", new StandardMessageCodec());
    if (api != null) {
          ServiceRegistry.register(api);
          channel.setMessageHandler((message, reply) -> {
              Map<String,?> results = new HashMap<>();
              try {
                Map<String, Object> input = (Map<String, Object>) message;
                api.stopRecordByCancel();
                ((Map<String, Object>)results).put("result", null);
              } catch (Error | RuntimeException e) {
                ((Map<String, Object>)results).put("error", CancelChannels.wrapError(e));

            Log.d("flutter", "error: " + e);
          }
              reply.reply(results);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
  }

  /**
   * Builds the error entry from any Throwable. "code" is the simple class name, and "message" is
   * toString, which adds the package-qualified name and any detail text. For example, a
   * ClassCastException from the message cast yields code "ClassCastException" and a message
   * starting with "java.lang.ClassCastException". "details" is always null.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
      Map<String, Object> errorMap = new HashMap<>();
      errorMap.put("message", exception.toString());
      errorMap.put("code", exception.getClass().getSimpleName());
      errorMap.put("details", null);
      return errorMap;
    }

}
