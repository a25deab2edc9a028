/*
 * Gson-mapped passenger details, with the payment style held in a nested Serializable class.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 描述：乘客信息
 */
internal data class PassengerInfo(
        /**
         * 乘客评分
         */
        @SerializedName("rating")
        val rating: String? = null,

        /**
         * 乘客同行频率
         */
        @SerializedName("frequency_type")
        val frequency: String? = null,

        @SerializedName("cpf_auth")
        val cpfAuth: String? = null,

        @SerializedName("card_bind")
        val cardBind: String? = null,

        @SerializedName("pay_type")
        val payType: PayTypeInfo? = null,
) {

    /**
     * 支付方式信息
     */
    internal class PayTypeInfo : Serializable {
            /**
             * These private vals have no accessors and start as null, so they only get values by
             * reflection, as Gson sets fields.
             */
            private val fontColor: String? = null
            private val icon: String? = null
            private val text: String? = null
    }
}
