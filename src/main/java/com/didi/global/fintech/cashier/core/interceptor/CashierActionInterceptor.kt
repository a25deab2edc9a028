package com.didi.global.fintech.cashier.core.interceptor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.core.action.GlobalCashierActionsHandler
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam

/**
 * Runs the next step that the server hands a pay through its action handler. The first callback
 * hears that a handler took it, the second that none did (no step, or none that the cashier knows).
 */
class CashierActionInterceptor(private val uniqueId: String?) {

    private var cashierParam: CashierParam? = null

    fun setCashierParam(param: CashierParam?) {
        cashierParam = param
    }

    fun intercept(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        action: CashierAction?,
        vararg callbacks: () -> Unit
    ) {
        val handled = GlobalCashierActionsHandler.handleAction(context, lifecycleOwner, viewModelStoreOwner, action, cashierParam, uniqueId)
        if (handled) callbacks.getOrNull(0)?.invoke() else callbacks.getOrNull(1)?.invoke()
    }
}
