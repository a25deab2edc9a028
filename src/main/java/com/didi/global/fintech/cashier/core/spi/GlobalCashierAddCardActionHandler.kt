/*
 * Handles the "add_card" cashier action by opening an add-card screen, and always reports it as
 * handled. The cashier theme decides which screen opens. When latour() holds, a fixed DRouter URI
 * is started with request code 1. Otherwise an AddCardParam is filled from the action data, the
 * cashier's omega attributes and the order ids held by CashierOmegaSDK. The survey operation
 * status is then recorded, and the credit-card SDK's add-card activity is started, also with
 * request code 1.
 */
package com.didi.global.fintech.cashier.core.spi

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.api.DRouter
import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK
import com.didi.global.fintech.cashier.core.action.IGlobalCashierAddCardActionHandler
import com.didi.global.fintech.cashier.core.utils.SurveyDataManager
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didi.payment.creditcard.open.DidiCreditCardFactory
import com.didi.payment.creditcard.open.DidiGlobalAddCardData
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister("add_card")
class GlobalCashierAddCardActionHandler : IGlobalCashierAddCardActionHandler {

    override fun handle(activity: FragmentActivity, action: CashierAction?, cashierParam: CashierParam?): Boolean {
        if (CashierFacade.getInstance().theme.latour()) {
            DRouter.build("99pay://one/add_credit_card")
                .putExtra("DRouter_start_activity_request_code", 1)
                .start(activity)
        } else {
            val param = DidiGlobalAddCardData.AddCardParam()
            param.bindType = 4
            param.isSignAfterOrder = true
            // productLine and productId both take actionData.productId. A missing action, action
            // data or id becomes an empty string, as does a missing appId.
            param.productLine = action?.actionData?.productId ?: ""
            param.productId = action?.actionData?.productId ?: ""
            param.appId = action?.actionData?.appId ?: ""
            val navigateSource = cashierParam?.omegaAttrs?.get("resource_id") as String?
            param.resourceId = if (navigateSource.isNullOrBlank()) "8" else navigateSource
            param.orderId = null
            param.omegaOrderId = CashierOmegaSDK.orderId
            param.omegaOutTradeId = CashierOmegaSDK.outTradeId
            param.market_ext = action?.actionData?.marketExt
            // The status is recorded before leaving the cashier, so it is already set when the
            // add-card screen runs.
            SurveyDataManager.getInstance().operationStatus = "add_card"
            DidiCreditCardFactory.createGlobalCreditCardApi()
                .startAddCreditCardActivity(activity, 1, param)
        }
        // Returns true at once. The outcome of adding a card arrives later as an activity result
        // with request code 1.
        return true
    }

    override fun onDestroy() {

    }
}
