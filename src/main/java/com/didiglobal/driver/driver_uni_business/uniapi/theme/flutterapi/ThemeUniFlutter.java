/*
 * Pushes night-mode changes from native code to Dart. attach stores the messenger and registers
 * this instance with ServiceRegistry. updateNightMode builds its channel from that stored
 * messenger, so it needs attach to have run first. Each update sends a map with the key
 * isNightMode, and when Dart replies the callback is called with null whatever the reply holds.
 */
package com.didiglobal.driver.driver_uni_business.uniapi.theme.flutterapi;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ThemeUniFlutter {

  public void attach(BinaryMessenger messenger) {
    this.messenger = messenger;
    ServiceRegistry.register(this);
  }

  public void updateNightMode(boolean isNightMode, final ResultCallback<Void> callback) {
    BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.ThemeUniFlutter.updateNightMode", new StandardMessageCodec());
    Map<String, Object> args = new HashMap<>();
    args.put("isNightMode", isNightMode);
    channel.send(args, result -> onUpdated(callback, result));
  }

  private static void onUpdated(final ResultCallback<Void> callback, Object result) {
    if (callback != null) {
      callback.onResult(null);
    }
  }

  public interface ResultCallback<T> {

    void onResult(T result);
  }

  /**
   * Stays null until attach runs.
   */
  private BinaryMessenger messenger;

}
