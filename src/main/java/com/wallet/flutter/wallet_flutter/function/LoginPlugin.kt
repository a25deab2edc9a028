/*
 * Opens the login screen through the LoginNavigator built via DRouter, using the activity of the
 * current binding.
 */
package com.wallet.flutter.wallet_flutter.function

import com.didi.drouter.api.DRouter
import com.didi.global.wallet.service.function.LoginNavigator
import com.wallet.flutter.wallet_flutter.base.BindingOwner
import com.wallet.flutter.wallet_flutter.base.MethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class LoginPlugin : MethodHandler {

  override fun handle(
    call: MethodCall,
    result: MethodChannel.Result,
    bindingOwner: BindingOwner,
    pluginBindingId: String
  ) {
    bindingOwner.activityBinding?.activity?.let { activity ->
      DRouter.build(LoginNavigator::class.java).a()
        ?.jumpLogin(activity)
    }
    // Replies null straight away in every case, including when there is no activity or navigator,
    // so Flutter does not wait for the login itself.
    result.success(null)
  }
}
