/*
 * Handles the Pix open-bank-confirm cashier action. After resolving a FragmentActivity from the
 * lifecycle owner, it routes the action through a RouterOpenInterceptor with a
 * PixOpenBankConfirmRouterAdapter. It returns true only for a non-null pixOpenBankConfirm action
 * with a non-null param, and keeps the interceptor until onDestroy.
 */
package com.didi.global.fintech.cashier.pix.spi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.core.action.IGlobalCashierPixOpenBankConfirmActionHandler
import com.didi.global.fintech.cashier.core.interceptor.PixOpenBankConfirmRouterAdapter
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister(name = "cashier")
class GlobalCashierPixOpenBankConfirmHandler : IGlobalCashierPixOpenBankConfirmActionHandler {

    private var routerInterceptor: RouterOpenInterceptor? = null

    override fun handle(
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        action: CashierAction?,
        param: CashierParam?,
        orderFrom: String?,
    ): Boolean {
        // A Fragment without an attached activity, or an owner of any other type, ends handling
        // with false before the action is checked.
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

        if (action != null && action.pixOpenBankConfirm() &&  param != null) {
            // Each accepted call creates a new interceptor that replaces the previous one and
            // carries this call's param and orderFrom.
            routerInterceptor = RouterOpenInterceptor(orderFrom).apply {
                this.cashierParam = param
            }
            routerInterceptor?.intercept(activity, PixOpenBankConfirmRouterAdapter(action))
            // True means the action was handed to the interceptor; the result of intercept does
            // not change it.
            return true
        }
        return false
    }

    override fun onDestroy() {
        routerInterceptor = null
    }
}
