/*
 * Connects the RPC channel to a Flutter engine. Attaching to the engine creates an RpcChannel, and
 * detaching clears its handler and drops it. Each activity lifecycle callback is forwarded to the
 * channel and does nothing while none exists.
 */
package com.wallet.flutter.wallet_flutter.rpc

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * Gateway for wallet plugin.
 */
class RpcPlugin : FlutterPlugin, ActivityAware {
    private var rpcChannel: RpcChannel? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        rpcChannel = RpcChannel(flutterPluginBinding)
    }

    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler first stops the messenger from routing further calls to the
        // discarded channel.
        rpcChannel?.setMethodCallHandler(null)
        rpcChannel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        rpcChannel?.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        rpcChannel?.onDetachedFromActivityForConfigChanges()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        rpcChannel?.onReattachedToActivityForConfigChanges(binding)
    }

    override fun onDetachedFromActivity() {
        rpcChannel?.onDetachedFromActivity()
    }
}
