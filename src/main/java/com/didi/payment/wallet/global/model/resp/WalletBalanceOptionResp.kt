/*
 * Response whose "data" key maps to a nullable WalletBalanceOptionList of balance options.
 */
package com.didi.payment.wallet.global.model.resp

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

data class WalletBalanceOptionResp(
    @SerializedName("data")
    var data: WalletBalanceOptionList? = null
) : WBaseResp()
