/*
 * Models the payment-success result that Gson fills from JSON, mapping snake_case keys onto
 * nullable fields that stay null when absent.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Being Serializable, writing it succeeds only if every nested type is serializable too.
 */
data class SuccessInfoResponse(
    @SerializedName("return_button")
    var button: ReturnButton? = null,
    @SerializedName("price_info")
    var priceInfo: ResultPriceInfo? = null,

    @SerializedName("payments")
    var payments: MutableList<ResultPayments>? = null,
    //营销资源信息
    @SerializedName("marketing_resource_info")
    var marketingRes: MarketingRes? = null


) : Serializable
