/*
 * Sends event-bus messages from native code to Flutter. attach must run first, because each send
 * method builds a new channel from the stored messenger. Each send packs its arguments into a map
 * under fixed keys and posts it on its own named channel. When Flutter replies, the matching
 * static handler calls the caller's callback with null, whatever the reply holds.
 */
package com.didiglobal.driver.driver_uni_business.eventbus.flutter;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/** Sends EventbusUniFlutter messages to Flutter. */
public class EventbusUniFlutter {
  /**
   * Stays null until attach runs; all send methods read it.
   */
  private BinaryMessenger binaryMessenger;

  public void attach(BinaryMessenger binaryMessenger) {
    this.binaryMessenger = binaryMessenger;
    // Registers this sender so that other code can find the attached instance.
    ServiceRegistry.register(this);
  }

  /**
   * Callback for when Flutter has answered; with Void it only signals completion.
   */
  public interface Callback<T> {
    void onResult(T t);
  }
  public void postEvent(String keyArg, Callback<Void> callback) {
    // A new channel object is built on each call; only the name and codec link it to the Dart
    // receiver.
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.EventbusUniFlutter.postEvent", new StandardMessageCodec());
    Map<String, Object> inputMap = new HashMap<>();
    inputMap.put("key", keyArg);
    channel.send(
        inputMap,
        channelReply -> onPostEventReply(callback, channelReply));
  }

  /**
   * Ignores the reply content. The callback may be null, for fire-and-forget sends.
   */
  private static void onPostEventReply(Callback<Void> callback, Object channelReply) {
    if (callback != null) {
      callback.onResult(null);
    }
  }


  public void postEventWithModelString(String keyArg, String modelStringArg, Callback<Void> callback) {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.EventbusUniFlutter.postEventWithModelString", new StandardMessageCodec());
    Map<String, Object> inputMap = new HashMap<>();
    inputMap.put("key", keyArg);
    inputMap.put("modelString", modelStringArg);
    channel.send(
        inputMap,
        channelReply -> onPostEventWithModelStringReply(callback, channelReply));
  }

  private static void onPostEventWithModelStringReply(Callback<Void> callback, Object channelReply) {
    if (callback != null) {
      callback.onResult(null);
    }
  }


  /**
   * commonKey is boxed as a Long in the map, so the codec sends it as a Dart int.
   */
  public void sendCommonPushWithModelString(long commonKeyArg, String modelStringArg, Callback<Void> callback) {
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger, "com.didi.flutter.uni_api.EventbusUniFlutter.sendCommonPushWithModelString", new StandardMessageCodec());
    Map<String, Object> inputMap = new HashMap<>();
    inputMap.put("commonKey", commonKeyArg);
    inputMap.put("modelString", modelStringArg);
    channel.send(
        inputMap,
        channelReply -> onSendCommonPushReply(callback, channelReply));
  }

  /**
   * Runs only after Flutter replies to sendCommonPushWithModelString; it passes null to the
   * callback.
   */
  private static void onSendCommonPushReply(Callback<Void> callback, Object channelReply) {
    if (callback != null) {
      callback.onResult(null);
    }
  }

}
