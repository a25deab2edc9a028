/*
 * Connects two Flutter Jarvis calls to a JarvisNativeHandler, with one basic message channel per
 * call name. With a handler, each incoming message runs the matching handler method and replies
 * with a map holding its outcome under result; with a null handler, both channels' message
 * handlers are cleared. A RuntimeException or Error from decoding or from the handler is logged
 * and answered with a map that has no result.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.jarvis.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;
import com.didiglobal.driver.driver_uni_business.jarvis.model.JarvisSettingInfo;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class JarvisNativeChannel {

  public JarvisNativeChannel() {
  }

  public static void register(BinaryMessenger messenger, final JarvisNativeHandler api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.JarvisUniNative.getJarvisNetParams", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            Map<String, Object> args = (Map<String, Object>) message;
            // The returned map is encoded by StandardMessageCodec, so its values must be types
            // that codec supports.
            wrapped.put("result", api.getNetParams());
          } catch (Error | RuntimeException exception) {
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
          new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.JarvisUniNative.syncJarvisSettingData", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            Map<String, Object> args = (Map<String, Object>) message;
            // A missing entity key passes null to syncSettingData. A key holding null reaches
            // fromNewMap, throws NullPointerException there, and is logged without the handler
            // being called.
            JarvisSettingInfo entityArg = args.containsKey("entity") ? JarvisSettingInfo.fromNewMap((Map<String, Object>)args.get("entity")) : null;
            api.syncSettingData(entityArg);
            wrapped.put("result", null);
          } catch (Error | RuntimeException exception) {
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
