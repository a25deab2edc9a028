/*
 * One answer option of a marketing question; isSelected is mutable and has no SerializedName.
 */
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
     * True only when no is 99; questionNo turns a null no into an empty string.
     */
    val isOtherReason get() = no == 99
    val questionNo: String get() = no?.toString() ?: ""
}
