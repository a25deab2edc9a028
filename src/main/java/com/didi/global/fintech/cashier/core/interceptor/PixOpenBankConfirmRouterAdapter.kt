/*
 * Routes to the pix confirm page only when a non-null action reports pixOpenBankConfirm() true.
 * The action is passed as a Serializable extra under args_action.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.drouter.router.i
import com.didi.global.fintech.cashier.model.net.request.CashierAction

import java.io.Serializable

class PixOpenBankConfirmRouterAdapter(data: CashierAction?) :
    BaseRouterAdapter<CashierAction>(data, "GlobalCashier://pix/pix_confirm") {

    override fun open(): Boolean {
        return super.open() && data?.pixOpenBankConfirm() == true
    }

    override fun assemble(src: i): i {
        data?.let { src.a("args_action", it as Serializable) }
        return src
    }
}
