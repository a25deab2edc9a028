package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * @desc: 订单禁入区
 */
data class ForbidArea(

        @SerializedName("times")
        val times: Int = 0
)
