/*
 * Carries notice text and confirm and cancel button labels, which Gson reads from same-named JSON
 * keys; any missing key leaves that field null.
 */
package com.didi.payment.wallet.global.model.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NoticeInfoVo(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("confirmButton")
    val confirmButton: String? = null,
    @SerializedName("cancelButton")
    val cancelButton: String? = null
) : Serializable
