/*
 * Binds each TraceApi method to its own Flutter message channel, six in all, using
 * StandardMessageCodec. registerTraceHandlers installs a handler on every channel for a non-null
 * api, or clears all six handlers for a null one. Each handler casts the message to a map, reads
 * named arguments with a fixed default for each missing key, calls the matching API method and
 * replies with a map. On success the map has a "result" key. On an unchecked exception or error
 * the failure is only logged and the reply is an empty map, unlike the error entry
 * LocalizationChannel sends.
 */
package com.didiglobal.driver.driver_uni_business.trace;

import android.util.Log;

import com.didiglobal.driver.driver_uni_business.ServiceRegistry;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceChannel {
  /**
   * Sets up an instance of `TraceApi` to handle messages through the `binaryMessenger`.
   */
  public static void registerTraceHandlers(BinaryMessenger binaryMessenger, TraceApi api) {
    {
      // Every block builds a fresh channel whose name ends with the API method it serves; a Dart
      // caller must use exactly the same name, or its message reaches no handler.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LamboUniNative.createTrace",
              new StandardMessageCodec());
      // The api is handed to ServiceRegistry.register in each of the six blocks, so the same
      // object is passed six times during one registration.
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleCreateTrace(api, message, reply));
      } else {
        // Passing null removes any handler left on this channel name by an earlier registration.
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LamboUniNative.endTrace",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleEndTrace(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LamboUniNative.createSpan",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleCreateSpan(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LamboUniNative.createSingleError",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleCreateSingleError(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LamboUniNative.endSpan",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleEndSpan(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
    {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "com.didi.flutter.uni_api.LamboUniNative.trackOmegaEvent",
              new StandardMessageCodec());
      if (api != null) {
        ServiceRegistry.register(api);
        channel.setMessageHandler(
            (message, reply) -> handleTrackOmegaEvent(api, message, reply));
      } else {
        channel.setMessageHandler(null);
      }
    }
  }
  private static void handleCreateTrace(TraceApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      // A missing traceName or oid becomes "" and a missing attrs becomes a new empty map, so
      // absent keys never reach the API as null. A key that is present with a null value is still
      // passed on as null.
      String traceNameArg = args.containsKey("traceName") ? (String) args.get("traceName") : "";
      String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
      Map<String, Object> attrsArg = args.containsKey("attrs") ? (Map<String, Object>) args.get("attrs") : new HashMap<>();
      String output = api.createTrace(traceNameArg, oidArg, attrsArg);
      // wrapped is only filled inside the try, so anything thrown before this put leaves it empty
      // for the reply.
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      // Failures, including a ClassCastException from a wrongly typed argument, are only logged;
      // the reply then lacks "result", which is how a failure looks to the caller.
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleEndTrace(TraceApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      String traceNameArg = args.containsKey("traceName") ? (String) args.get("traceName") : "";
      api.endTrace(traceNameArg);
      // The key is set to null explicitly, so a successful void call replies with a map holding
      // result null, distinguishable from the empty map sent on failure.
      wrapped.put("result", null);
    }
    catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleCreateSpan(TraceApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      String spanNameArg = args.containsKey("spanName") ? (String) args.get("spanName") : "";
      // An absent isActive gives false. A present but null value makes booleanValue throw
      // NullPointerException, which the catch logs before an empty reply is sent.
      boolean isActiveArg = args.containsKey("isActive") ? ((Boolean) args.get("isActive")).booleanValue() : false;
      boolean isFlowMonitorArg = args.containsKey("isFlowMonitor") ? ((Boolean) args.get("isFlowMonitor")).booleanValue() : false;
      String parentSpanIdArg = args.containsKey("parentSpanId") ? (String) args.get("parentSpanId") : "";
      String traceNameArg = args.containsKey("traceName") ? (String) args.get("traceName") : "";
      String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
      String spanDescArg = args.containsKey("spanDesc") ? (String) args.get("spanDesc") : "";
      // The list is cast without checking its elements, and a missing key gives a new empty
      // ArrayList.
      List<String> tagsArg = args.containsKey("tags") ? (List<String>) args.get("tags") : new ArrayList<>();
      // Reading through Number accepts both Integer and Long, because the codec decodes a Dart int
      // that fits 32 bits as Integer and a larger one as Long; for example, 3 arrives as Integer 3
      // and becomes 3L.
      long levelArg = args.containsKey("level") ? ((Number) args.get("level")).longValue() : 0L;
      String logTypeArg = args.containsKey("logType") ? (String) args.get("logType") : "";
      Map<String, Object> attrsArg = args.containsKey("attrs") ? (Map<String, Object>) args.get("attrs") : new HashMap<>();
      // Several arguments are Strings, so the compiler cannot catch a swap; the order here must
      // match createSpan's parameter list.
      String output = api.createSpan(spanNameArg, isActiveArg, isFlowMonitorArg, parentSpanIdArg, traceNameArg, oidArg, spanDescArg, tagsArg, levelArg, logTypeArg, attrsArg);
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleCreateSingleError(TraceApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      // Reads errorScene, errorTag and errorCode first, then the same span fields with the same
      // defaults as handleCreateSpan.
      String errorSceneArg = args.containsKey("errorScene") ? (String) args.get("errorScene") : "";
      String errorTagArg = args.containsKey("errorTag") ? (String) args.get("errorTag") : "";
      // errorCode follows the same Number rule as level, so Integer and Long both work, and an
      // absent key gives 0L.
      long errorCodeArg = args.containsKey("errorCode") ? ((Number) args.get("errorCode")).longValue() : 0L;
      String spanNameArg = args.containsKey("spanName") ? (String) args.get("spanName") : "";
      boolean isActiveArg = args.containsKey("isActive") ? ((Boolean) args.get("isActive")).booleanValue() : false;
      boolean isFlowMonitorArg = args.containsKey("isFlowMonitor") ? ((Boolean) args.get("isFlowMonitor")).booleanValue() : false;
      String parentSpanIdArg = args.containsKey("parentSpanId") ? (String) args.get("parentSpanId") : "";
      String traceNameArg = args.containsKey("traceName") ? (String) args.get("traceName") : "";
      String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
      String spanDescArg = args.containsKey("spanDesc") ? (String) args.get("spanDesc") : "";
      List<String> tagsArg = args.containsKey("tags") ? (List<String>) args.get("tags") : new ArrayList<>();
      long levelArg = args.containsKey("level") ? ((Number) args.get("level")).longValue() : 0L;
      String logTypeArg = args.containsKey("logType") ? (String) args.get("logType") : "";
      Map<String, Object> attrsArg = args.containsKey("attrs") ? (Map<String, Object>) args.get("attrs") : new HashMap<>();
      // The returned string is put into the reply as-is, so a null return arrives as a "result"
      // key holding null.
      String output = api.createSingleError(errorSceneArg, errorTagArg, errorCodeArg, spanNameArg, isActiveArg, isFlowMonitorArg, parentSpanIdArg, traceNameArg, oidArg, spanDescArg, tagsArg, levelArg, logTypeArg, attrsArg);
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleEndSpan(TraceApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      // Both identifiers default to "" when absent; as in handleEndTrace, a successful call
      // replies with result null.
      String traceNameArg = args.containsKey("traceName") ? (String) args.get("traceName") : "";
      String spanIdArg = args.containsKey("spanId") ? (String) args.get("spanId") : "";
      api.endSpan(traceNameArg, spanIdArg);
      wrapped.put("result", null);
    }
    catch (Error | RuntimeException exception) {
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }

  private static void handleTrackOmegaEvent(TraceApi api, Object message, BasicMessageChannel.Reply<Object> reply) {

    Map<String, Object> wrapped = new HashMap<String, Object>();
    try {
      Map<String, Object> args = (Map<String, Object>) message;
      // eventId and omgAttrs are read first. omgAttrs defaults to a new empty map and is kept
      // apart from attrs, each going to its own parameter.
      String eventIdArg = args.containsKey("eventId") ? (String) args.get("eventId") : "";
      Map<String, Object> omgAttrsArg = args.containsKey("omgAttrs") ? (Map<String, Object>) args.get("omgAttrs") : new HashMap<>();
      String spanNameArg = args.containsKey("spanName") ? (String) args.get("spanName") : "";
      boolean isActiveArg = args.containsKey("isActive") ? ((Boolean) args.get("isActive")).booleanValue() : false;
      boolean isFlowMonitorArg = args.containsKey("isFlowMonitor") ? ((Boolean) args.get("isFlowMonitor")).booleanValue() : false;
      String parentSpanIdArg = args.containsKey("parentSpanId") ? (String) args.get("parentSpanId") : "";
      String traceNameArg = args.containsKey("traceName") ? (String) args.get("traceName") : "";
      String oidArg = args.containsKey("oid") ? (String) args.get("oid") : "";
      String spanDescArg = args.containsKey("spanDesc") ? (String) args.get("spanDesc") : "";
      List<String> tagsArg = args.containsKey("tags") ? (List<String>) args.get("tags") : new ArrayList<>();
      long levelArg = args.containsKey("level") ? ((Number) args.get("level")).longValue() : 0L;
      String logTypeArg = args.containsKey("logType") ? (String) args.get("logType") : "";
      Map<String, Object> attrsArg = args.containsKey("attrs") ? (Map<String, Object>) args.get("attrs") : new HashMap<>();
      String output = api.trackOmegaEvent(eventIdArg, omgAttrsArg, spanNameArg, isActiveArg, isFlowMonitorArg, parentSpanIdArg, traceNameArg, oidArg, spanDescArg, tagsArg, levelArg, logTypeArg, attrsArg);
      wrapped.put("result", output);
    }
    catch (Error | RuntimeException exception) {
      // As in every handler here, the exception is logged under the "flutter" tag and the reply is
      // still sent, so the Dart call gets an answer even when the API call fails.
      Log.d("flutter", "error: " + exception);
    }
    reply.reply(wrapped);
  }
}
