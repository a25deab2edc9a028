/*
 * Reads routerUrl from the call's argument map and hands it to DRouter.build, then replies null to
 * Flutter.
 */
package com.wallet.flutter.wallet_flutter.function

import com.didi.drouter.api.DRouter
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class RouterPlugin : MethodHandler {

  override fun handle(
    call: MethodCall,
    result: MethodChannel.Result,
    bindingOwner: BindingOwner,
    pluginBindingId: String
  ) {
    ((call.arguments as? Map<*, *>)?.get("routerUrl") as? String)?.let {
      // Missing, non-string or empty URLs are skipped, and the reply is still null.
      if (it.isNotEmpty()) {
        DRouter.build(it).c()
      }
    }
    result.success(null)
  }
}
