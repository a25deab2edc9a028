/*
 * Binds ShareSettingHandler's three methods to Dart. registerHandlers registers the handler with
 * ServiceRegistry and passes channel one lambda per method, or null for each method when there is
 * no handler, which clears that channel's message handler.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.sharesetting.nativeapi;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Dart-to-native calls of the share setting page, one channel per method
 * ("com.didi.flutter.uni_api.ShareSettingUniNative.<method>"), as JarvisNativeChannel. Each reply
 * is a map whose "result" key is set once the handler has run; a null handler clears the channels.
 */
public class ShareSettingChannels {

  public static void registerHandlers(BinaryMessenger messenger, final ShareSettingHandler api) {
    if (api != null) {
      ServiceRegistry.register(api);
    }
    // shareChannel is read as any Number, so an Integer or a Long from the codec both work.
    // hasNotSetBefore is true only for Boolean.TRUE, so a missing or null value gives false.
    channel(messenger, "refreshShareChannel", api == null ? null : args -> api.refreshShareChannel(
        ((Number) args.get("shareChannel")).longValue(), Boolean.TRUE.equals(args.get("hasNotSetBefore"))));
    channel(messenger, "startGetContactsPage", api == null ? null : args -> api.startGetContactsPage());
    channel(messenger, "share", api == null ? null : args -> api.share(((Number) args.get("shareChannel")).longValue()));
  }

  private interface Call {
    void run(Map<String, Object> args);
  }

  private static void channel(BinaryMessenger messenger, String method, final Call call) {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger,
        "com.didi.flutter.uni_api.ShareSettingUniNative." + method, new StandardMessageCodec());
    if (call == null) {
      channel.setMessageHandler(null);
      return;
    }
    channel.setMessageHandler((message, reply) -> {
      Map<String, Object> wrapped = new HashMap<>();
      try {
        // A null message becomes an empty map, and a missing shareChannel then throws
        // NullPointerException inside the call.
        call.run(message == null ? new HashMap<>() : (Map<String, Object>) message);
        wrapped.put("result", null);
      } catch (Error | RuntimeException exception) {
        // A failure is only logged. The reply still goes out, but as an empty map with no "result"
        // key and no error details.
        Log.d("flutter", "error: " + exception);
      }
      reply.reply(wrapped);
    });
  }
}
