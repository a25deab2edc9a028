/*
 * Answers a Flutter method call with the clientId from the ClientInfoProvider chain built through
 * DRouter, replying -1 when that chain or its clientId yields null, so Flutter never receives null
 * here.
 */
package com.wallet.flutter.wallet_flutter.client

import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.ClientInfoProvider
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class ClientIdPlugin : MethodHandler {

  override fun handle(
    call: MethodCall,
    result: MethodChannel.Result,
    bindingOwner: BindingOwner,
    pluginBindingId: String
  ) {
    result.success(
      DRouter.build(ClientInfoProvider::class.java)
        .a()
        ?.clientId
        ?: -1
    )
  }
}
