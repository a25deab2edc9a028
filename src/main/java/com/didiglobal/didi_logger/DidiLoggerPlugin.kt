/*
 * Bridges a Flutter method channel named "didi_logger" to the native logging SDK. Attaching to the
 * engine registers this object as the channel's handler and calls LoggerFactory.init with an
 * upload config. Each incoming call whose method names a log level writes its "tag" and "msg"
 * arguments through the logger for that tag. Detaching clears the handler.
 */
package com.didiglobal.didi_logger

import com.didi.sdk.logging.LoggerConfig
import com.didi.sdk.logging.LoggerFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** DidiLoggerPlugin */
class DidiLoggerPlugin: FlutterPlugin, MethodCallHandler {
  /**
   * Set in onAttachedToEngine, so onDetachedFromEngine relies on attach having run first.
   */
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "didi_logger")
    channel.setMethodCallHandler(this)

    // The config is rebuilt and LoggerFactory.init is called again on every attach to an engine.
    val config = LoggerConfig.Builder()
      .setUrl("https://catchdata.example/")
      .build()
    LoggerFactory.init(flutterPluginBinding.applicationContext, config)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // Both arguments are read before the method is dispatched, so unknown methods read them too;
    // either one is null when the Dart caller leaves it out.
    val tag = call.argument<String>("tag");
    val msg = call.argument<String>("msg");

    when(call.method) {
      "info" -> {
        LoggerFactory.getLogger(tag).info(msg)
        result.success(null)
      }
      "warn" -> {
        LoggerFactory.getLogger(tag).warn(msg)
        result.success(null)
      }
      "debug" -> {
        LoggerFactory.getLogger(tag).debug(msg)
        result.success(null)
      }
      "error" -> {
        LoggerFactory.getLogger(tag).error(msg)
        result.success(null)
      }
      "verbose" -> {
        LoggerFactory.getLogger(tag).verbose(msg)
        result.success(null)
      }
      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
