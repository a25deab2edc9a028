/*
 * Lets Flutter add or remove an order filter by sending a map with a "key" string to one of two
 * channels. setUp binds both channels to the given OrderFilterApi and registers it with
 * ServiceRegistry, or clears both handlers when api is null. Each handler forwards the string and
 * replies with a null "result". On any Error or RuntimeException it replies instead with the map
 * built by wrapError.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.orderfilter.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class OrderFilterChannels {

  /**
   * Produces {"message", "code", "details"}: code is the throwable's simple class name and details
   * is always null.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }


  /**
   * Failures here are logged and returned in the reply under "error".
   */
  public static void setUp(BinaryMessenger binaryMessenger, OrderFilterApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.OrderFilterUniNative.addOrderFilter", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                // A null message makes args null, so the containsKey call below throws
                // NullPointerException and the reply carries an error.
                Map<String, Object> args = (Map<String, Object>) message;
                // The Dart side sends "key", which is passed as the url parameter. If it is
                // absent, "" is passed on. A non-String value throws ClassCastException, which is
                // logged and returned as an error.
                String keyArg = args.containsKey("key") ? (String) args.get("key") : "";
                api.addOrderFilter(keyArg);
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                Log.d("flutter", "error: " + exception);
                wrapped.put("error", wrapError(exception));
              }
              // The reply is sent after the try block, so success and failure each produce one
              // reply.
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.OrderFilterUniNative.removeOrderFilter", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // Same decoding as addOrderFilter: a missing "key" passes "" to removeOrderFilter.
                String keyArg = args.containsKey("key") ? (String) args.get("key") : "";
                api.removeOrderFilter(keyArg);
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                Log.d("flutter", "error: " + exception);
                wrapped.put("error", wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        // A null api leaves removeOrderFilter unbound, matching the add channel above.
        channel.setMessageHandler(null);
      }
    }
  }
}
