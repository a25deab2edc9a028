/*
 * Gson-mapped countdown holding a remaining time and its display text; either may be null.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CountDown(
        @SerializedName("timeRemaining")
        val timeRemaining: Long? = null,
        @SerializedName("text")
        val text: String? = null
) : Serializable
