/*
 * Opens fast-pay settings through FastPayFacade, passing REQ_CODE_FAST_PAY_SETTING as the request
 * code.
 */
package com.didi.payment.wallet.global.router

import android.app.Activity
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.global.fintech.cashier.user.facade.FastPayFacade
import com.didi.global.fintech.cashier.user.model.FastPayParam

class WFastPayHandler : IRouterHandler {
    companion object{
        const val REQ_CODE_FAST_PAY_SETTING = 10001
    }

    override fun handle(request: Request, result: Result) {
        var context = request.context
        // Only an Activity context opens settings. Any other context leaves the request with no
        // effect and no result extras.
        if(context is Activity){
            FastPayFacade.getInstance()
                .setting(context, REQ_CODE_FAST_PAY_SETTING, FastPayParam())
        }
    }
}
