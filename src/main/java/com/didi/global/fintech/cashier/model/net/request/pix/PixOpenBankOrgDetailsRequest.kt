package com.didi.global.fintech.cashier.model.net.request.pix

import com.didi.global.fintech.cashier.model.net.request.CashierRequestCommonParams

/** Asks the details of one bank of the Pix open banking list. */
class PixOpenBankOrgDetailsRequest : CashierRequestCommonParams() {
    var org_id: String? = null
    var product_id: String? = null
}
