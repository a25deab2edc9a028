/*
 * Carries the same three nullable Gson fields as DefaultDetailEntity; KeyListSection.KeyList uses
 * this type for its defaultDetail.
 */
package com.didi.payment.pix.manager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Detail(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("defaultValue")
    val defaultValue: String? = null
) : Serializable
