/*
 * Handles the "close_cashier" action by passing a close code to the activity when it implements
 * IGlobalCashierOtherActionCallback, and returns true in every case.
 */
package com.didi.global.fintech.cashier.core.spi

import androidx.fragment.app.FragmentActivity
import com.didi.global.fintech.cashier.core.action.IGlobalCashierCloseCashierActionHandler
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierOtherActionCallback
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister("close_cashier")
class GlobalCashierCloseCashierActionHandler : IGlobalCashierCloseCashierActionHandler {

    override fun handle(activity: FragmentActivity, action: CashierAction?): Boolean {
        val callbackStatus = action?.actionData?.callbackStatus
        // Only a callbackStatus of exactly "success" gives 1. Anything else, including a null
        // action or null action data, gives 2.
        val code = if (callbackStatus == "success") {
            1
        } else {
            2
        }
        (activity as? IGlobalCashierOtherActionCallback)?.onCashierClose(code)
        return true
    }

    override fun onDestroy() {

    }
}
