/*
 * Routes to the freeze dialog, passing along the account freeze info that WalletHomeV3Presenter
 * holds in shared static state when the handler runs.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route

import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletHomeV3Presenter
import com.didi.payment.wallet_ui.UiUtils
import com.didiglobal.driver.au.R
import java.io.Serializable

class HomeFreezeHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        val create = DRouter.build("99pay://one/freeze/dialog")
        val accountFreezeInfo = WalletHomeV3Presenter.account.freezeInfo
        // Only freezeStatus 3 gets the unlock-now button label; other statuses or missing info
        // leave positive_button unset.
        if (accountFreezeInfo != null && accountFreezeInfo.freezeStatus == 3) {
            create.putExtra(
                "positive_button",
                UiUtils.getString(R.string.GRider_5k_Unlock_now_vhBM)
            )
        }
        create.putExtra("key", WalletHomeV3Presenter.account.freezeInfo as Serializable?)
        // The caller's request extras are copied in after the freeze extras.
        create.putExtras(request.extra)
        create.start(request.context)
    }
}
