/*
 * Handles a Pix copy-code cashier action. It first resolves a FragmentActivity from the lifecycle
 * owner. It then either routes the action through a RouterOpenInterceptor or shows a
 * GlobalCashierPixDialog, depending on the action's pix version. The interceptor is kept in a
 * field until onDestroy clears it.
 */
package com.didi.global.fintech.cashier.pix.spi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner

import com.didi.global.fintech.cashier.core.action.IGlobalCashierPixCopyCodeActionHandler
import com.didi.global.fintech.cashier.core.interceptor.PixCopyCodeCopyRouterAdapter
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.pix.GlobalCashierPixDialog
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixView
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

@AutoRegister(name = "cashier")
class GlobalCashierPixCopyCodeHandler : IGlobalCashierPixCopyCodeActionHandler {

    /**
     * Holds the last interceptor created by handle; each routed call replaces it.
     */
    private var routerInterceptor: RouterOpenInterceptor? = null

    override fun handle(
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        action: CashierAction?,
        param: CashierParam?,
        orderFrom: String?,
    ): Boolean {
        // An unattached Fragment yields a null activity, which the elvis after the when turns into
        // false; any owner that is neither a FragmentActivity nor a Fragment also returns false.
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
        if (action != null && action.pix() &&  param != null) {
            // Only the exact string "1" takes the router path; any other value, such as "2" or
            // null, shows the dialog instead.
            if (action.pixVersion() == "1") {
                // cashierParam is set on the interceptor before intercept runs, so intercept
                // starts with this call's param already in place.
                routerInterceptor = RouterOpenInterceptor(orderFrom).apply {
                    this.cashierParam = param
                }
                routerInterceptor?.intercept(activity, PixCopyCodeCopyRouterAdapter(action))
            } else {
                GlobalCashierPixDialog.newInstance(
                    IGlobalCashierPixView.Type.Normal,
                    action,
                    param,
                    orderFrom
                ).show(
                    activity.supportFragmentManager,
                    GlobalCashierPixDialog::class.java.simpleName
                )
            }
            // Returns true once the action has been dispatched down either path; a non-Pix action
            // or a null param falls through to false.
            return true
        }
        return false
    }

    /**
     * Clears only the interceptor; the dialog path keeps no state in this handler.
     */
    override fun onDestroy() {
        routerInterceptor = null
    }

}
