package com.didiglobal.driver.driver_uni_business.uniapi.sharesetting.flutterapi;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;

/**
 * Native-to-Dart calls of the share setting page, one channel per method
 * ("com.didi.flutter.uni_api.ShareSettingFlutter.<method>"), as the other Flutter APIs of the
 * uni_api set. Dart's reply is not read; a callback gets null once Dart has answered.
 */
public class ShareSettingFlutter {

  private BinaryMessenger messenger;

  /** Must run before any call; until then there is no messenger to send on. */
  public void attach(BinaryMessenger messenger) {
    this.messenger = messenger;
    ServiceRegistry.register(this);
  }

  /** Asks the page to load the trusted contacts again. */
  public void refreshContacts(final ResultCallback<Void> callback) {
    if (messenger == null) {
      return;
    }
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger,
        "com.didi.flutter.uni_api.ShareSettingFlutter.refreshContacts", new StandardMessageCodec());
    channel.send(new HashMap<String, Object>(), reply -> {
      if (callback != null) {
        callback.onResult(null);
      }
    });
  }

  public interface ResultCallback<T> {

    void onResult(T result);
  }
}
