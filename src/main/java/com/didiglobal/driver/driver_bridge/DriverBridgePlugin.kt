/*
 * Connects Flutter to native code over one method channel: once attached to an engine, each Dart
 * call is matched by method name and answered from BridgeHolder.bridge. Plain queries return a
 * bridge getter's value. The three page and popup calls pass their argument map and the Result to
 * a bridge handler, which must then answer it. Unknown names get notImplemented.
 */
package com.didiglobal.driver.driver_bridge

import android.os.Build
import android.util.Log
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** DriverBridgePlugin */
class DriverBridgePlugin: FlutterPlugin, MethodCallHandler {

  /**
   * Set in onAttachedToEngine; onDetachedFromEngine reads it, so detaching before attaching
   * throws.
   */
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    // The Dart side must use this exact channel name.
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "com.didi.driver.bridge")
    channel.setMethodCallHandler(this);

  }

  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    val agrs = call.arguments
    when (call.method) {
      "getPlatformVersion" -> {
        result.success("Android ${android.os.Build.VERSION.RELEASE}")
      }

      "method_get_driver_id" -> {
        // With no bridge set, Dart receives null; the value is sent before it is logged, and the
        // getter runs again for the log.
        result.success(BridgeHolder.bridge?.getRoute())
        Log.d("flutterBridge","DriverId"+BridgeHolder.bridge?.getRoute())
      }

      "method_get_utc_offset" -> {
        result.success(BridgeHolder.bridge?.getVersionCode())
        Log.d("flutterBridge","UtcOffset"+BridgeHolder.bridge?.getVersionCode())
      }

      "method_get_token" -> {
        result.success(BridgeHolder.bridge?.getHost())
      }

      "method_get_country" -> {
        result.success(BridgeHolder.bridge?.getTitle())
        Log.d("flutterBridge","CountryCode = " + BridgeHolder.bridge?.getTitle())
      }

      "method_get_phone_number" -> {
        result.success(BridgeHolder.bridge?.getLabel())
      }

      "method_get_host" -> {
        result.success(BridgeHolder.bridge?.getEntryName())
      }

      "get_iOS_local_lange" -> {
        result.success(BridgeHolder.bridge?.getScheme())
      }

      "get_cash_api_url" -> {
        result.success(BridgeHolder.bridge?.getPageName())
      }

      "method_get_common_params" -> {
        result.success(BridgeHolder.bridge?.getExtras())
      }

      "open_payment_page" -> {
        Log.d("flutterBridge"," MethodConnect.methodCall?.openPaymentPage() "+ agrs)
        // Dart must send a map here, or the cast throws; with no bridge set, nothing answers this
        // call.
        BridgeHolder.bridge?.handleOpen(agrs as Map<String, Any>,result)
      }

      "method_open_common_page" -> {
        Log.d("flutterBridge"," MethodConnect.methodCall?.openCommonPage() "+ agrs)
        BridgeHolder.bridge?.handleClose(agrs as Map<String, Any>,result)
      }

      "show_wallet_popupwindow"  -> {
        Log.d("flutterBridge"," MethodConnect.methodCall?.showWalletPopUpWindow() "+ agrs)
        BridgeHolder.bridge?.handleUpdate(agrs as Map<String, Any>,result)
      }

      else -> {
        result.notImplemented()
      }
    }
  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    // Clearing the handler stops the engine from routing further calls to this plugin.
    channel.setMethodCallHandler(null)
  }

  companion object
}
