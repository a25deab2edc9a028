/*
 * Gson-mapped marketing block whose accessors turn its nullable group and countdown into non-null
 * values, with empty strings or 0 as fallbacks.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class MarketingModule(
        @SerializedName("countDown")
        val countDown: CountDown? = null,
        @SerializedName("group")
        val group: Group? = null,
        @SerializedName("tag")
        val tips: Tips? = null
) : Serializable {


        fun getTipsStr() = group?.text ?: ""
        fun getIcon() = group?.iconSrc ?: ""
        fun getCountDownLong() = countDown?.timeRemaining ?: 0L
        fun getCountDownDes() = countDown?.text ?: ""
        /**
         * As milliseconds these are 48 and 24 hours; a timeRemaining of 190000000 gives getDays
         * "2" and isGreaterThan2Days true, and a missing countdown gives "0" and false.
         */
        private val twoDays = 172800000
        private val oneDays = 86400000

        fun isGreaterThan2Days() = getCountDownLong() > twoDays
        fun getDays(): String = (getCountDownLong() / oneDays).toString()


}
