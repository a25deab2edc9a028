/*
 * Handles a cashier "sign_up" action by opening a top-up screen through DRouter, choosing between
 * two routes by the cashier theme.
 */
package com.didi.global.fintech.cashier.core.spi

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.core.action.IGlobalCashierSignUpActionHandler
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister(alias = "sign_up")
class GlobalCashierSignUpActionHandler : IGlobalCashierSignUpActionHandler{
    override fun handle(activity: FragmentActivity, action: CashierAction?): Boolean {
        if (CashierFacade.getInstance().theme.latour()){
            // Both routes set the same request-code extra, 10, so a result from either screen
            // arrives with one code.
            DRouter.build("99pay://one/dw_balance_top_up")
                    .putExtra("DRouter_start_activity_request_code", 10).start(activity)
        } else {
            DRouter
                    .build("GuaranaOneTravel://one/payment_topup_channel")
                    .putExtra("DRouter_start_activity_request_code", 10).start(activity)
        }
        // The action argument is never read, so a null action is also reported as handled.
        return true
    }

    /**
     * Nothing is held between calls, so there is nothing to release here.
     */
    override fun onDestroy() {

    }

}
