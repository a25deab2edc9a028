/*
 * Bridges one Flutter message channel to a LanguageApi. Registration installs a handler on the
 * getPlatformLanguage channel. Each incoming message then calls the API and replies with a map
 * holding the language string under "result".
 */
package com.didiglobal.driver.driver_uni_business.language;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class LanguageChannel {
  /**
   * Sets up an instance of `LanguageApi` to handle messages through the `binaryMessenger`.
   */
  public static void registerLanguageHandlers(BinaryMessenger binaryMessenger, LanguageApi api) {
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LanguageUniNative.getPlatformLanguage",
              new StandardMessageCodec());
      // A non-null api is passed to ServiceRegistry.register and bound as the handler; a null api
      // clears any handler on this channel name instead.
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleGetPlatformLanguage(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
  private static void handleGetPlatformLanguage(LanguageApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      String output = api.getPlatformLanguage();
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      // On an unchecked exception or error the map stays empty, so the caller still gets a reply,
      // but one with no "result" key and no error entry.
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
