/*
 * Shows an account-frozen confirmation dialog from a router request. The "key" extra is read as
 * AccountFreezeData and rebuilt with a positive label taken from "positive_button", or from a
 * string resource when that extra is absent, and a negative label from resources. The result goes
 * to the helper with the context cast to Activity, which is null if it is not one.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import android.app.Activity
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.commonsdk.basemodel.account.AccountFreezeData
import com.didi.payment.commonsdk.basemodel.helper.AccountFreezeConfirmDialogHelper
import com.didi.sdk.util.ResourcesHelper
import com.didiglobal.driver.au.R

class FreezeHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val data = request.getSerializable("key") as? AccountFreezeData
        data_analysis@ run {
            val positiveButton = request.getString("positive_button")
                ?: ResourcesHelper.getString(request.context, R.string.GRider_Unfreeze_Details_cscc)

            AccountFreezeData.Builder.from(data)
                .btnPos(positiveButton)
                .btnNeg(ResourcesHelper.getString(request.context,R.string.GRider_reminder_Confirmation_norO))
                .build()
        }.let {
            AccountFreezeConfirmDialogHelper.showAccountFrozenConfirmDialog2(request.context as? Activity, it)
        }
    }
}
