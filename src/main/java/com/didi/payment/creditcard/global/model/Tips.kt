/*
 * Holds a single optional tip text that Gson reads from JSON.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Tips(
        @SerializedName("text")
        val text: String? = null,
) : Serializable
