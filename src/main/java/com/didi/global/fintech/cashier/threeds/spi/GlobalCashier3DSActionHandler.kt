package com.didi.global.fintech.cashier.threeds.spi

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.didi.global.fintech.cashier.core.GlobalCashierWebActivity
import com.didi.global.fintech.cashier.core.action.IGlobalCashier3DSActionHandler
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * The "three_ds" action, the first version of 3-D Secure: the card issuer's check is a web page,
 * the url that the action carries, shown in the cashier's web page. Without a url or a host it is
 * not handled.
 */
@AutoRegister("three_ds")
class GlobalCashier3DSActionHandler : IGlobalCashier3DSActionHandler {

    override fun handle(lifecycleOwner: LifecycleOwner, action: CashierAction?, cashierParam: CashierParam?): Boolean {
        val url = action?.actionData?.url
        if (url.isNullOrEmpty()) return false
        val activity = (lifecycleOwner as? FragmentActivity) ?: ((lifecycleOwner as? Fragment)?.activity ?: return false)
        activity.startActivity(Intent(activity, GlobalCashierWebActivity::class.java).putExtra("URL", url))
        return true
    }

    override fun onDestroy() {
    }
}
