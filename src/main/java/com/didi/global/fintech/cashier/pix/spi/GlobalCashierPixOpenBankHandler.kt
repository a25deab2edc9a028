/*
 * Handles the Pix open-bank action. It resolves a FragmentActivity and records the action's
 * product id and the param's out trade id in PixActionManager. It then routes the action through a
 * RouterOpenInterceptor with a PixOpenBankHomeRouterAdapter, returning true only for a non-null
 * pixOpenBank action with a non-null param.
 */
package com.didi.global.fintech.cashier.pix.spi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.core.action.IGlobalCashierPixOpenBankActionHandler
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankHomeRouterAdapter
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister(name = "cashier")
class GlobalCashierPixOpenBankHandler : IGlobalCashierPixOpenBankActionHandler {

    private var routerInterceptor: RouterOpenInterceptor? = null

    override fun handle(
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        action: CashierAction?,
        param: CashierParam?,
        orderFrom: String?,
    ): Boolean {
        // An unattached Fragment or an owner of any other type returns false, so nothing is
        // recorded or routed.
        val activity = when (lifecycleOwner) {
            is FragmentActivity -> {
                lifecycleOwner
            }
            is Fragment -> {
                lifecycleOwner.activity
            }
            else -> {
                return false
            }
        } ?: return false

        // The interceptor is replaced on each accepted call and carries this call's param and
        // orderFrom.
        if (action != null && action.pixOpenBank() &&  param != null) {
            routerInterceptor = RouterOpenInterceptor(orderFrom).apply {
                this.cashierParam = param
            }
            // Both ids are written to PixActionManager before intercept, so they are already set
            // when the route opens. A null actionData stores a null productId, overwriting any
            // earlier value.
            PixActionManager.productId = action.actionData?.productId
            PixActionManager.outTradeId = param?.outTradeId
            routerInterceptor?.intercept(activity, PixOpenBankHomeRouterAdapter(action))
            return true
        }
        return false
    }

    /**
     * Only the interceptor is cleared; the ids stored in PixActionManager stay as they were.
     */
    override fun onDestroy() {
        routerInterceptor = null
    }
}
