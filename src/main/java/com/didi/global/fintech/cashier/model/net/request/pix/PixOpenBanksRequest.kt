package com.didi.global.fintech.cashier.model.net.request.pix

import com.didi.global.fintech.cashier.model.net.request.CashierRequestCommonParams
import com.didi.global.fintech.cashier.model.net.response.BasicPayment

/** Asks the banks that the user can open a Pix open banking pay with, for the pay methods picked. */
class PixOpenBanksRequest : CashierRequestCommonParams() {
    var user_id: String? = null
    val user_select: MutableList<BasicPayment> = mutableListOf()
    var product_id: String? = null
}
