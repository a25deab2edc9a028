/*
 * Handles the "cashier_app_to_app_redirect" action by redirecting to another app. It finds the
 * hosting activity from the lifecycle owner and builds a RouterOpenInterceptor for the unique id
 * and cashier param. It then passes the interceptor the action, wrapped in
 * RedirectOpenRouterAdapter, plus two callbacks from AppToRedirectActionVM. That view model
 * receives the scheme-open result and the loading state.
 */
package com.didi.global.fintech.cashier.core.spi

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.global.fintech.cashier.core.action.IGlobalCashierAppToAppRedirectActionHandler
import com.didi.global.fintech.cashier.core.interceptor.RedirectOpenRouterAdapter
import com.didi.global.fintech.cashier.core.interceptor.RouterOpenInterceptor
import com.didi.global.fintech.cashier.core.vm.AppToRedirectActionVM
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.user.model.CashierParam
import com.didichuxing.foundation.services.annotation.AutoRegister

/**
 * 第三方APP跳转
 */
@AutoRegister("cashier_app_to_app_redirect")
class GlobalCashierAppToAppRedirectActionHandler : IGlobalCashierAppToAppRedirectActionHandler {

    /**
     * Replaced on every handle call, so only the latest interceptor is kept referenced after
     * handle returns.
     */
    private var routerInterceptor: RouterOpenInterceptor? = null

    override fun handle(
        lifecycleOwner: LifecycleOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        action: CashierAction?,
        cashierParam: CashierParam?,
        uniqueId: String?
    ): Boolean {
        // Accepts an activity owner directly or takes a fragment's activity. If neither is
        // available, for example with a detached fragment, it returns false before anything is
        // created.
        val activity = (lifecycleOwner as? FragmentActivity) ?: ((lifecycleOwner as? Fragment)?.activity ?: return false)
        routerInterceptor = RouterOpenInterceptor(uniqueId).apply {
            setCashierParam(cashierParam)
        }
        // ViewModelProvider returns the same instance for the same store owner, so repeated
        // redirects from one screen share one view model.
        val redirectActionVM = ViewModelProvider(viewModelStoreOwner)[AppToRedirectActionVM::class.java]
        routerInterceptor?.intercept(
            activity,
            RedirectOpenRouterAdapter(action),
            redirectActionVM::openSchemeCallback,
            redirectActionVM::loadableCallback
        )
        // Returns true once interception starts. The outcome reaches the view model through its
        // callbacks.
        return true
    }

    override fun onDestroy() {

    }
}
