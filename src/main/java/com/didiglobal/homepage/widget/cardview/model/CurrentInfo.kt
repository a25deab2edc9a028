/*
 * Gson-mapped record of a progress and reward payload: counts, units, region and rule text arrive
 * as nullable strings, along with a list of time windows and a finished flag.
 */
package com.didiglobal.homepage.widget.cardview.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a response that omits any key still maps, and callers must handle
 * null for each field, including the list.
 */
data class CurrentInfo(
    // 达成订单
    @SerializedName("current_order")
    val currentOrder: String?,

    @SerializedName("limit_area")
    val limitArea: String?,

    @SerializedName("region")
    val region: String?,

    // 剩余订单
    @SerializedName("remain_order")
    val remainOrder: String?,

    // 剩余单位
    @SerializedName("remain_order_unit")
    val remainOrderUnit: String?,

    @SerializedName("reward_cal_type")
    val rewardCalType: String?,

    // 单位
    @SerializedName("order_unit")
    val orderUnit: String?,

    @SerializedName("total_order")
    val totalOrder: String?,

    // 下阶梯获得积分
    @SerializedName("next_earning")
    val nextEarning: String?,

    // 下阶梯积分单位
    @SerializedName("next_earning_unit")
    val nextEarningUnit: String?,

    @SerializedName("rule_desc")
    val ruleDesc: String?,

    // 执行时间
    @SerializedName("time_list")
    val timeList: List<TimePair>?,

    @SerializedName("work_end")
    val workEnd: Boolean?,
) {

}
