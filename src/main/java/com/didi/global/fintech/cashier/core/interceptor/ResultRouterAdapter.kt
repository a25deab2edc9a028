/*
 * Routes to the result page only for a non-null pay status response with showResultPage true.
 * assemble and the request code are inherited unchanged.
 */
package com.didi.global.fintech.cashier.core.interceptor

import com.didi.global.fintech.cashier.model.net.response.PayStatusResponse

class ResultRouterAdapter(data: PayStatusResponse?)
    : BaseRouterAdapter<PayStatusResponse?>(data, "GlobalCashier://core/result") {

    override fun open(): Boolean {
        return super.open() && data?.showResultPage == true
    }
}
