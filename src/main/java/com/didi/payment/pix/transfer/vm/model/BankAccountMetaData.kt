package com.didi.payment.pix.transfer.vm.model

import org.json.JSONObject
import java.io.Serializable

/** A receiver given by bank details instead of a key: the bank, branch, account and its holder. */
class BankAccountMetaData(
    var bankCode: String? = null,
    var branch: String? = null,
    var accountNumber: String? = null,
    var accountType: Int? = null,
    var name: String? = null,
    var document: String? = null
) : Serializable {

    /** The receiver's part of a transfer order. */
    fun toBizContent(): JSONObject = JSONObject()
        .put("toBankCode", bankCode)
        .put("toBranch", branch)
        .put("toAccountNumber", accountNumber)
        .put("toAccountType", accountType)
        .put("toName", name)
        .put("toDocument", document)
}
