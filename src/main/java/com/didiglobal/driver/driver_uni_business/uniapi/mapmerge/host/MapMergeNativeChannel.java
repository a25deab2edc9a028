/*
 * Connects two Flutter map-merge calls to a MapMergeNativeHandler, each on its own basic message
 * channel. With a handler, a message runs the matching method, and Flutter receives a map whose
 * result key holds null or the boolean answer; with a null handler, both message handlers are
 * cleared. A RuntimeException or Error is logged and answered with a map that lacks result.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.mapmerge.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class MapMergeNativeChannel {

  public MapMergeNativeChannel() {
  }

  public static void register(BinaryMessenger messenger, final MapMergeNativeHandler api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.MapMergeUniNative.closeNaviFullScreen", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            Map<String, Object> args = (Map<String, Object>) message;
            api.closeNaviFullScreen();
            wrapped.put("result", null);
          } catch (Error | RuntimeException exception) {
            Log.d("flutter", "error: " + exception);
          }
          // Because the reply comes after the catch, Flutter gets an answer even when
          // closeNaviFullScreen throws.
          reply.reply(wrapped);
        });
      } else {
        channel.setMessageHandler(null);
      }
    }

    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.MapMergeUniNative.isTriggleMapMergeApollo", new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler((message, reply) -> {
          Map<String, Object> wrapped = new HashMap<>();
          try {
            Map<String, Object> args = (Map<String, Object>) message;
            // The boolean is boxed and sent as a codec boolean under result.
            wrapped.put("result", api.isTriggerMapMerge());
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
