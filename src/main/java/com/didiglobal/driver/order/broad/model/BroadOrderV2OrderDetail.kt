package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 订单的基本信息 : 乘客，产品，补贴，价格
 */
data class BroadOrderV2OrderDetail(
    @SerializedName("passenger_info")
    var passenger_info: PassengerInfo2? = null,
    @SerializedName("product_info")
    var product_info: ProductInfo?= null,
    @SerializedName("reward_info")
    var reward_info: List<RewardInfo>?= null,
    @SerializedName("price_info")
    var price_info: PriceInfo?= null,
    @SerializedName("income_info")
    var incomeInfo: BroadOrderV2IncomeInfo?= null,
    @SerializedName("short_tips")
    val short_tips: String? = ""
)
