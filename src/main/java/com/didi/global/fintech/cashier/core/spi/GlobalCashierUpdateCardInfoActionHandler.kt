package com.didi.global.fintech.cashier.core.spi

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.didi.global.fintech.cashier.core.GlobalCashierWebActivity
import com.didi.global.fintech.cashier.core.action.IGlobalCashierUpdateCardInfoActionHandler
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * The "update_card_info" action: opens the page where the card's details are updated, the url
 * that the action carries, in the cashier's web page. Without a url or a host it is not handled.
 */
@AutoRegister("update_card_info")
class GlobalCashierUpdateCardInfoActionHandler : IGlobalCashierUpdateCardInfoActionHandler {

    override fun handle(lifecycleOwner: LifecycleOwner, action: CashierAction?): Boolean {
        val url = action?.actionData?.url
        if (url.isNullOrEmpty()) return false
        val activity = (lifecycleOwner as? FragmentActivity) ?: ((lifecycleOwner as? Fragment)?.activity ?: return false)
        activity.startActivity(Intent(activity, GlobalCashierWebActivity::class.java).putExtra("URL", url))
        return true
    }

    override fun onDestroy() {
    }
}
