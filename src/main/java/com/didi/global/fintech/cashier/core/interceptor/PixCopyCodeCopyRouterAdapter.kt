/*
 * Routes to the pix copy page only when the action is non-null, pix() is true and pixCode() has
 * non-blank text. The action is attached under args_action.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.drouter.router.i
import com.didi.global.fintech.cashier.model.net.request.CashierAction

import java.io.Serializable

class PixCopyCodeCopyRouterAdapter(data: CashierAction?) :
    BaseRouterAdapter<CashierAction>(data, "GlobalCashier://pix/pix_copy") {

    override fun open(): Boolean {
        return super.open() && data?.pix() == true && !data?.pixCode().isNullOrBlank()
    }

    override fun assemble(src: i): i {
        data?.let { src.a("args_action", it as Serializable) }
        return src
    }
}
