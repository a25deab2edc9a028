/*
 * Gson-mapped marketing question holding a number, a title, texts from the write_here and confirm
 * keys, and its list of answer options. Every field is nullable, so callers must handle missing
 * content.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MarketingQuestionEntity(
        @SerializedName("content")
        val content: List<MarketingQuestionContentEntity>? = null,
        @SerializedName("no")
        val no: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("write_here")
        val writeHere: String? = null,
        @SerializedName("confirm")
        val confirm: String? = null
) : Serializable
