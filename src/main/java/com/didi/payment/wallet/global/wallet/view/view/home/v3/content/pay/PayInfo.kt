/*
 * Describes one pay section parsed from JSON: title, entries read from the "entryList" key,
 * entrance, grid columns and rows, and log data.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PayInfo(
    val title: String?,
    @SerializedName("entryList")
    val payList: List<PayItem>? = null,
    val entrance: Entrance? = null,
    val colNum: Int = 4,
    val rowNum: Int = 2,
    val logData: Map<String, Any>? = null
) : Serializable
