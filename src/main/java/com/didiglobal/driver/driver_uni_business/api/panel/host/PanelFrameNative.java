/*
 * Listens on two Flutter channels for panel geometry changes and hands the decoded values to one
 * PanelFrameListener. register installs or clears both handlers together. Each handler casts the
 * message to a map, converts its entries into PanelState or SceneBounds objects, calls the
 * listener, and always replies with a map whose "result" key exists only on success.
 */
package com.didiglobal.driver.driver_uni_business.api.panel.host;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.PanelState;
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds;
import com.didiglobal.driver.driver_uni_business.util.ListUtils;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelFrameNative {
  public static void register(BinaryMessenger messenger, PanelFrameListener listener) {
    final BasicMessageChannel channel2 =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.PanelUniNative.flutterFramesDidChanged",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel2.setMessageHandler(
          (message, reply) -> {
            handleFramesChanged(listener, message, reply);
          });
    } else {
      channel2.setMessageHandler(null);
    }

    final BasicMessageChannel channel =
        new BasicMessageChannel(
            messenger,
            "com.didi.flutter.uni_api.PanelUniNative.onPanelFrameDidChanged",
            new StandardMessageCodec());
    if (listener != null) {
      ServiceRegistry.register(listener);
      channel.setMessageHandler(
          (message, reply) -> {
            handlePanelFrameChanged(listener, message, reply);
          });
    } else {
      channel.setMessageHandler(null);
    }

  }
  
  /**
   * When "frames" is absent, the listener receives null rather than an empty list. The raw list is
   * passed to ListUtils.map with toPanelFrame, so each item must be a map. Any cast or conversion
   * failure is logged, and the listener is not called.
   */
  private static void handleFramesChanged(PanelFrameListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      List<SceneBounds> frames = input.containsKey("frames") ? (List<SceneBounds>) ListUtils.map((List) input.get("frames"), item -> toPanelFrame((Map) item)) : null;
      listener.onFramesChanged(frames);
      wrapped.put("result", null);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  /**
   * Adapter that lets the mapping lambda apply SceneBounds.fromMap to each raw map.
   */
  private static SceneBounds toPanelFrame(Map map) {
    return SceneBounds.fromMap(map);
  }

  private static void handlePanelFrameChanged(PanelFrameListener listener, Object message, BasicMessageChannel.Reply reply) {
    Map wrapped = new HashMap();
    try {
      Map input = (Map) message;
      // The key here is "frame", singular, unlike the "frames" list on the other channel. An
      // absent key gives the listener a null state.
      PanelState state = input.containsKey("frame") ? PanelState.fromMap((Map) input.get("frame")) : null;
      listener.onPanelFrameChanged(state);
      wrapped.put("result", null);
    } catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
