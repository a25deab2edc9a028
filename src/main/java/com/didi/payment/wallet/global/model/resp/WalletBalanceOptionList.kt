/*
 * Gson wrapper for the "options" array; the list may be null.
 */
package com.didi.payment.wallet.global.model.resp

import com.google.gson.annotations.SerializedName

data class WalletBalanceOptionList(
    @SerializedName("options")
    val options: List<WalletBalanceOption>? = null,
)
