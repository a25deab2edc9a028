/*
 * Gson-mapped response extending WBaseResp, whose optional nested boolean result decides what isA
 * reports.
 */
package com.didi.payment.wallet.global.utils

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PixABResp(
    @SerializedName("data")
    val data: PixABEntity? = null,

    ) : WBaseResp() {

    fun isA(): Boolean {
        // A missing data object or a null result counts as false.
        return data?.result == true
    }

    data class PixABEntity(

        @SerializedName("result")
        val result: Boolean? = null,
    ) : Serializable
}
