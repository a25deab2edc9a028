package com.didiglobal.driver.driver_uni_business.uniapi.servingorder.flutterapi;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * Native-to-Dart calls about the order in service, one channel per method
 * ("com.didi.flutter.uni_api.ServingOrderFlutter.<method>"), as the other Flutter APIs of the
 * uni_api set. Dart's reply is not read; a callback gets null once Dart has answered.
 */
public class ServingOrderFlutter {

  private BinaryMessenger messenger;

  /** Must run before any call; until then there is no messenger to send on. */
  public void attach(BinaryMessenger messenger) {
    this.messenger = messenger;
    ServiceRegistry.register(this);
  }

  public void syncCurrentOrder(String orderJson, ResultCallback<Void> callback) {
    Map<String, Object> args = new HashMap<>();
    args.put("orderJson", orderJson);
    send("syncCurrentOrder", args, callback);
  }

  public void syncOrderDetail(String orderJson, ResultCallback<Void> callback) {
    Map<String, Object> args = new HashMap<>();
    args.put("orderJson", orderJson);
    send("syncOrderDetail", args, callback);
  }

  public void syncTravelList(String orderListJson, ResultCallback<Void> callback) {
    Map<String, Object> args = new HashMap<>();
    args.put("orderListJson", orderListJson);
    send("syncTravelList", args, callback);
  }

  public void syncClearCurrentOrder(ResultCallback<Void> callback) {
    send("syncClearCurrentOrder", new HashMap<>(), callback);
  }

  public void trackCancelOrder(boolean flag, String oid, String type, ResultCallback<Void> callback) {
    Map<String, Object> args = new HashMap<>();
    args.put("flag", flag);
    args.put("oid", oid);
    args.put("type", type);
    send("trackCancelOrder", args, callback);
  }

  public void showGrabMatchSuccessDialog(ResultCallback<Void> callback) {
    send("showGrabMatchSuccessDialog", new HashMap<>(), callback);
  }

  /** Without an attached messenger nothing is sent and the callback is not called. */
  private void send(String method, Map<String, Object> args, final ResultCallback<Void> callback) {
    if (messenger == null) {
      return;
    }
    BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger,
        "com.didi.flutter.uni_api.ServingOrderFlutter." + method, new StandardMessageCodec());
    channel.send(args, reply -> {
      if (callback != null) {
        callback.onResult(null);
      }
    });
  }

  public interface ResultCallback<T> {

    void onResult(T result);
  }
}
