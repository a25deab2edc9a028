package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MarketingQuestionContentEntity(
        @SerializedName("desc")
        val desc: String? = null,
        @SerializedName("no")
        val no: Int? = null,
        var isSelected: Boolean = false
) : Serializable {
    /**
     * Option number 99 marks the free-text reason; a null number never matches.
     */
    fun isOtherReason() = no == 99
    fun getQuestionNo(): String = no?.toString() ?: ""
}
