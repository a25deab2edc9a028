/*
 * Routes to the redirect page whenever the action is non-null, since open() is inherited. It tags
 * the request with status open and attaches the action.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.drouter.router.i
import com.didi.global.fintech.cashier.model.net.request.CashierAction

import java.io.Serializable

class RedirectOpenRouterAdapter(data: CashierAction?) :
    BaseRouterAdapter<CashierAction?>(data, "GlobalCashier://core/redirect") {

    override fun assemble(src: i): i {
        // Added even when data is null.
        src.a("args_status", "open")
        data?.let { src.a("args_action", it as Serializable) }
        return src
    }
}
