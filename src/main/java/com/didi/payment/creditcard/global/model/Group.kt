/*
 * Gson-mapped icon source and text, which MarketingModule reads with empty-string fallbacks.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Group(
        @SerializedName("iconSrc")
        val iconSrc: String? = null,
        @SerializedName("text")
        val text: String? = null
) : Serializable
