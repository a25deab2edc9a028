package com.didi.global.fintech.cashier.model.net.response.pix

import java.io.Serializable

/** A row of the Pix open banking confirm page: its title and value, and whether the user may change it. */
class PixOpenBankConfirmItem : Serializable {
    var title: String? = null
    var value: String? = null
    var prefix: String? = null
    var editable: Boolean? = null
}
