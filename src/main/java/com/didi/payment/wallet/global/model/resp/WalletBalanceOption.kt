/*
 * Gson-mapped balance option with nullable label and type.
 */
package com.didi.payment.wallet.global.model.resp

import com.google.gson.annotations.SerializedName

data class WalletBalanceOption(
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("type")
    val type: Int? = null,
) {

    /**
     * Null type maps to -1.
     */
    val optionType get() = type ?: -1
}
