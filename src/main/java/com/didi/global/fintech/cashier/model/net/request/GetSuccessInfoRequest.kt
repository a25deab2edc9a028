package com.didi.global.fintech.cashier.model.net.request

/** Asks what the success page of a paid trade shows. */
class GetSuccessInfoRequest : CashierRequestCommonParams() {
    var out_trade_id: String = ""
}
