package com.didiglobal.driver.driver_uni_business.im;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;
import com.didiglobal.driver.driver_uni_business.api.passenger.model.PassengerInfo2;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/** Handles the IMUniNative messages sent from Flutter. */
public class IMUniNative {
  private static final String TAG = "flutter";

  /** Sets up an instance of `IMUniApi` to handle messages from the `messageChannel`. If `api` is null, the handlers of the channels are removed. */
  public static void setUp(BinaryMessenger messageChannel, IMUniApi api) {
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.IMUniNative.getUnreadMessageCount", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              // wrapped is filled and sent inside the callback. The reply goes out when the api
              // calls success, not when this handler returns, or with an error if the call throws
              // before that.
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
                // A missing imEntity key gives null, which the api must accept. A present map is
                // converted by PassengerInfo2.fromMap.
                PassengerInfo2 imEntityArg = args.containsKey("imEntity") ? PassengerInfo2.fromMap((Map<String, Object>) args.get("imEntity")) : null;
                api.getUnreadMessageCount2(oidArg, imEntityArg, ansArg -> {
                  wrapped.put("result", ansArg);
                  reply.reply(wrapped);
                });
              }
              catch (Error | RuntimeException exception) {
                Log.d(TAG,"error: " + exception);
                if (!wrapped.containsKey("result")) {
                  wrapped.put("error", wrapError(exception));
                  reply.reply(wrapped);
                }
              }

            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.IMUniNative.startPassengerChat", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              // Unlike the Elvish handlers, a failure here adds an "error" entry from wrapError
              // instead of leaving the map empty. The map is sent either way.
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
                PassengerInfo2 imEntityArg = args.containsKey("imEntity") ? PassengerInfo2.fromMap((Map<String, Object>) args.get("imEntity")) : null;
                api.startPassengerChat(oidArg, imEntityArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.IMUniNative.closeIm", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
                PassengerInfo2 imEntityArg = args.containsKey("imEntity") ? PassengerInfo2.fromMap((Map<String, Object>) args.get("imEntity")) : null;
                api.closeIm(oidArg, imEntityArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.IMUniNative.closeServingOrderIM", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
                api.closeServingOrderIm(oidArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.IMUniNative.callPhone", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // A missing key gives "". A key present with a null value reaches the api as null.
                String phoneArg = args.containsKey("phone") ? (String) args.get("phone") : "";
                String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
                String siArg = args.containsKey("sid") ? (String) args.get("sid") : "";
                api.callPhone(phoneArg, oidArg, siArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel< Object> channel = 
          new BasicMessageChannel<>(messageChannel, "com.didi.flutter.uni_api.IMUniNative.callWithVirtualPhone", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                Map<String, Object> args = (Map<String, Object>) message;
                // virPhone comes first, matching the callWithVirtualPhone parameter order. All
                // four values default to "" when absent.
                String virPhoneArg = args.containsKey("virPhone") ? (String) args.get("virPhone") : "";
                String phoneArg = args.containsKey("phone") ? (String) args.get("phone") : "";
                String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
                String siArg = args.containsKey("sid") ? (String) args.get("sid") : "";
                api.callWithVirtualPhone(virPhoneArg, phoneArg, oidArg, siArg);
                wrapped.put("result", null);
              }
              catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
                Log.d(TAG,"error: " + exception);
              }
              reply.reply(wrapped);
            });
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
  /**
   * Builds the entry Flutter reads under "error". Example: new IllegalStateException("x") gives
   * code "IllegalStateException", message "java.lang.IllegalStateException: x" and details null.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    // getSimpleName drops the package, so two exception classes with the same simple name share
    // one code.
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", null);
    return errorMap;
  }}
