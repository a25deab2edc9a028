package com.didi.global.fintech.cashier.model.net.request


/** Asks the pay's status: of which trade, and what the poll waits for ("pay_result", "redirect_action"). */
class GetPayStatusRequest : CashierRequestCommonParams() {
    var out_trade_id: String = ""
    var polling_content: String? = null
}
