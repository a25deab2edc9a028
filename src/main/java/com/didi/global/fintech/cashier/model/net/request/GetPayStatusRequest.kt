package com.didi.global.fintech.cashier.model.net.request

import java.io.Serializable

/** Asks the pay's status: of which trade, and what the poll waits for ("pay_result", "redirect_action"). */
class GetPayStatusRequest : Serializable {
    var out_trade_id: String = ""
    var polling_content: String? = null
}
