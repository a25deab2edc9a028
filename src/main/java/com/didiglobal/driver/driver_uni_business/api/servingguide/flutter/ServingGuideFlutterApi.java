/*
 * Lets host code ask Flutter to close the serving guide container over one channel. setup stores
 * the messenger and must run before closeServingGuideContainer. That method sends an empty map and
 * reports completion through an optional callback.
 */
package com.didiglobal.driver.driver_uni_business.api.servingguide.flutter;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

public class ServingGuideFlutterApi {
  /** Public interface for sending reply. */
  public interface Callback<T> {
    void onResult(T result);
  }

  /**
   * Shared by every channel this instance builds; it stays null until setup runs.
   */
  private BinaryMessenger messenger;
  
  public void setup(BinaryMessenger messenger) {
    this.messenger = messenger;
    ServiceRegistry.register(this);
  }

  public void closeServingGuideContainer(final Callback<Void> callback) {
    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.ServingNativeGuideUniFlutter.closeServingGuideContainer",
            new StandardMessageCodec());
    Map map = new HashMap();
    channel.send(map, message -> onClosed(callback, message));
  }

  /**
   * Called when Flutter replies. The reply is discarded, and a non-null callback receives null.
   */
  private static  void onClosed(ServingGuideFlutterApi.Callback callback, Object message) {
    if (callback != null) {
      callback.onResult(null);
    }
  }
}
