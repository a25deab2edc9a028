package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 描述：司机在勤状态
 */
internal data class DutyData(
        @SerializedName("driver_duty")
        val driver_duty: Int = 0,
        @SerializedName("text")
        val text: String? = null
)
