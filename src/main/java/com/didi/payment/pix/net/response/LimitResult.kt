/*
 * Holds a limit check's display fields and two nullable boolean outcomes parsed by Gson, and
 * isScheduleEnable combines the two outcomes.
 */
package com.didi.payment.pix.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * limit verify result
 */
data class LimitResult(
    @SerializedName("contentColor")
    val contentColor: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("limitContent")
    val limitContent: String? = null,
    @SerializedName("linkUrl")
    val linkUrl: String? = null,
    @SerializedName("result")
    val result: Boolean? = null,
    @SerializedName("scheduleNextMonthResult")
    val scheduleNextMonthResult: Boolean? = null
) : Serializable {
    /**
     * Null counts as false, so result=null with scheduleNextMonthResult=true yields true, and both
     * null yields false.
     */
    fun isScheduleEnable(): Boolean {
        return result == true || scheduleNextMonthResult == true
    }
}
