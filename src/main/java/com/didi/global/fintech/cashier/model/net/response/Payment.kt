package com.didi.global.fintech.cashier.model.net.response

import java.io.Serializable

/** A pay method that the cashier offers, with its name. */
class Payment : BasicPayment() {
    var name: String? = null

    /** What a pay method sends beside its channel: the Pix open banking's bank and the user's CPF. */
    class ExtraInfo : Serializable {
        var org_id: String? = null
        var cpf: String? = null
        var encrypted: Boolean = false
        var need_pix_openbanking_confirm: Boolean = false
    }
}
