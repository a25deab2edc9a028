/*
 * Starts the login flow by passing the given context to the unified login facade.
 */
package com.didi.payment.base.provider

import android.content.Context
import com.didi.global.wallet.service.function.LoginNavigator
import com.didi.unifylogin.api.LoginFacade

class JumpLoginProvider : LoginNavigator {
    override fun jumpLogin(context: Context) {
        LoginFacade.getInstance().startLogin(context)
    }
}
