/*
 * Gson-parsed text for a notice panel (title, body content, confirm and cancel button labels),
 * each left null when the JSON omits it.
 */
package com.didi.payment.pix.net.response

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
): Serializable
