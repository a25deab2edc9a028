package com.wallet.flutter.wallet_flutter.base

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Answers one method of the wallet's function channel (see MethodHandlers). */
interface MethodHandler {
    fun handle(call: MethodCall, result: MethodChannel.Result, bindingOwner: BindingOwner, pluginBindingId: String)
}
