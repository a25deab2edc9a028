/*
 * Answers a Flutter method call with the appVersion of the AppVersionProvider built through
 * DRouter.
 */
package com.wallet.flutter.wallet_flutter.function

import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.AppVersionProvider
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppVersionPlugin : MethodHandler {

  override fun handle(
    call: MethodCall,
    result: MethodChannel.Result,
    bindingOwner: BindingOwner,
    pluginBindingId: String
  ) {
    val appVersionProvider = DRouter.build(AppVersionProvider::class.java).a()
    // When the chain yields no provider, Flutter receives null as a normal success reply rather
    // than an error.
    if (appVersionProvider == null) {
      result.success(null)
      return
    }
    result.success(appVersionProvider.appVersion)
  }
}
