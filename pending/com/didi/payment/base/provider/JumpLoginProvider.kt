package com.didi.payment.base.provider

import android.content.Context
import com.didi.global.wallet.service.function.JumpLoginFunction
import com.didi.unifylogin.api.LoginFacade

class JumpLoginProvider : JumpLoginFunction {
    /**
     * Starts the login flow from the caller's context.
     */
    override fun jumpLogin(context: Context) {
        LoginFacade.getInstance().startLogin(context)
    }
}
