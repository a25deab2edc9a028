/*
 * Handles the top_up cashier action by routing through DRouter to a top-up page chosen from the
 * cashier facade's theme, started from the given activity. It keeps no state between calls.
 */
package com.didi.global.fintech.cashier.core.spi

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.core.action.IGlobalCashierTopUpActionHandler
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * The "top_up" action: opens the theme's balance top-up page, as the sign-up action does, for a
 * result under request code 10.
 */
@AutoRegister("top_up")
class GlobalCashierTopUpActionHandler : IGlobalCashierTopUpActionHandler {

    /**
     * Neither action nor cashierParam is read: the route depends only on the theme.
     */
    override fun handle(activity: FragmentActivity, action: CashierAction?, cashierParam: CashierParam?): Boolean {
        // When latour() is true, the 99pay route is used; any other theme gets the
        // GuaranaOneTravel top-up channel page.
        val route = if (CashierFacade.getInstance().theme.latour()) {
            "99pay://one/dw_balance_top_up"
        } else {
            "GuaranaOneTravel://one/payment_topup_channel"
        }
        // The result of the started page is not awaited here; true is returned once the start is
        // issued.
        DRouter.build(route).putExtra("DRouter_start_activity_request_code", 10).start(activity)
        return true
    }

    /**
     * Nothing to release, since the handler holds no fields.
     */
    override fun onDestroy() {
    }
}
