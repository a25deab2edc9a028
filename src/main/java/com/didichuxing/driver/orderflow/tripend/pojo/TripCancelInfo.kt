/*
 * Describes the cancel details shown in the trip-finish dialog, read from JSON with defaults.
 * Display needs a set iconType and a non-empty title.
 */
package com.didichuxing.driver.orderflow.tripend.pojo

import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.didiglobal.driver.au.R
import com.google.gson.annotations.SerializedName

/**
 * 订单完成弹框的取消展示信息bean
 */
data class TripCancelInfo(
        @SerializedName("icon_type") val iconType: Int = -1,
        @SerializedName("title") val title: String = "",
        @SerializedName("title_extra") val titleExtra: String = "",
        @SerializedName("fee_info") val feeInfo: String = "",
        @SerializedName("cancel_fee_explain_msg") val cancelFeeExplainMsg: String = ""
) {

    /**
     * A default-built instance is never displayable, because iconType defaults to -1.
     */
    fun isDisplayable() = iconType != -1 && !TextUtils.isEmpty(title)

    /**
     * Codes 1 to 5 each pick their own icon. Any other value, including the default -1, falls back
     * to the fee-received icon.
     */
    @DrawableRes
    fun getIconResId() = when (iconType) {
        // 实付
        1 -> R.drawable.driver_sdk_trip_cancel_icon_fee_received
        // 应付
        2 -> R.drawable.driver_sdk_trip_cancel_icon_fee_unreceived
        // 不收费
        3 -> R.drawable.driver_sdk_trip_cancel_icon_no_fee
        // 封禁
        4 -> R.drawable.driver_sdk_trip_cancel_icon_ban
        5 -> R.drawable.driver_sdk_trip_cancel_icon_cr
        // 实付
        else -> R.drawable.driver_sdk_trip_cancel_icon_fee_received
    }

}
