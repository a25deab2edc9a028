/*
 * Answers a single Flutter channel query by calling isSerial on the OrderInfoApi given to setUp
 * and replying with {"result": value}. A non-null api is also passed to ServiceRegistry.register,
 * and a null api clears the channel handler. Failures are caught, logged and returned as {"error":
 * map} built by toErrorMap.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.orderinfo.api;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class OrderInfoChannels {

  /**
   * Error payload holding the throwable's toString, its simple class name as code, and a null
   * details entry.
   */
  private static Map<String, Object> toErrorMap(Throwable error) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", error.toString());
    errorMap.put("code", error.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }

  public static void setUp(BinaryMessenger binaryMessenger, OrderInfoApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "com.didi.flutter.uni_api.OrderInfoUniNative.isSerial", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // args is never read, so a null message still gets a result.
                Boolean output = api.isSerial();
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
  }
}
