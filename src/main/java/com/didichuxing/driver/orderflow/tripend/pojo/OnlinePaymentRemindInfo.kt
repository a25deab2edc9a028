/*
 * Holds the online payment tip and rules URL read from JSON. Payment counts as available only when
 * both strings are non-null and non-empty.
 */
package com.didichuxing.driver.orderflow.tripend.pojo

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * 线上代付 信息
 */
data class OnlinePaymentRemindInfo(
        @SerializedName("online_payment_tip")
        val onlinePaymentTip: String? = null,
        @SerializedName("online_payment_rules_h5_url")
        val onlinePaymentRulesUrl: String? = null

) {
    val isOnlinePaymentAvailable get() = !TextUtils.isEmpty(onlinePaymentTip) && !TextUtils.isEmpty(onlinePaymentRulesUrl)
}
