package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * 订单的基本信息 : 乘客，产品，补贴，价格
 */
data class BroadOrderV2OrderDetail(
    @SerializedName("passenger_info")
    var passengerInfo: PassengerInfo2? = null,
    @SerializedName("product_info")
    var productInfo: ProductInfo?= null,
    @SerializedName("reward_info")
    var rewardInfo: List<RewardInfo>?= null,
    @SerializedName("price_info")
    var price_info: PriceInfo?= null,
    @SerializedName("income_info")
    var incomeInfo: BroadOrderV2IncomeInfo?= null,
    @SerializedName("short_tips")
    val shortTips: String? = ""
)
