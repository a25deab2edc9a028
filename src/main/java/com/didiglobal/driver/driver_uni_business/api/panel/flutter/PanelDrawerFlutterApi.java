/*
 * Sends drawer commands from the host to Flutter, the opposite direction to the host listeners.
 * setup must run before either send method, because both build their channel from the stored
 * messenger. Each call sends an empty map and, once Flutter answers, notifies the optional
 * callback with null.
 */
package com.didiglobal.driver.driver_uni_business.api.panel.flutter;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class PanelDrawerFlutterApi {
  /** Public interface for sending reply. */
  public interface Callback<T> {
    void onResult(T result);
  }

  /**
   * Set only by setup and shared by every channel this instance creates.
   */
  private BinaryMessenger messenger;
  
  public void setup(BinaryMessenger messenger) {
    this.messenger = messenger;
    ServiceRegistry.register(this);
  }

  public void collapseBottomDrawer(final Callback<Void> callback) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.PanelUniFlutter.collapseBottomDrawer",
            new StandardMessageCodec());
    Map map = new HashMap();
    channel.send(map, message -> onCollapsed(callback, message));
  }

  /**
   * The reply content is ignored. A null callback is skipped, so callers may pass null when they
   * need no notification.
   */
  private static  void onCollapsed(PanelDrawerFlutterApi.Callback callback, Object message) {
    if (callback != null) {
      callback.onResult(null);
    }
  }

  public void expandBottomDrawer(final Callback<Void> callback) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.PanelUniFlutter.expandBottomDrawer",
            new StandardMessageCodec());
    Map map = new HashMap();
    channel.send(map, message -> onExpanded(callback, message));
  }

  private static  void onExpanded(PanelDrawerFlutterApi.Callback callback, Object message) {
    if (callback != null) {
      callback.onResult(null);
    }
  }
}
