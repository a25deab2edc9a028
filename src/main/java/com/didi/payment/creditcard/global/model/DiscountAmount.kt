/*
 * Gson-mapped discount holding amount and currency as nullable strings, Serializable like its
 * sibling models.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DiscountAmount(
        @SerializedName("amount")
        val amount: String? = null,
        @SerializedName("currency")
        val currency: String? = null
) : Serializable
