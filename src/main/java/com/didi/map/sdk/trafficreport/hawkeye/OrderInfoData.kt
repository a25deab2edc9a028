/*
 * Carries order details that HawkEyeManager copies into feedback requests and tracking reports.
 */
package com.didi.map.sdk.trafficreport.hawkeye

data class OrderInfoData (
    val orderId: String?,
    val source: Int,
    var userId: Long,
    var routeId: String?,
    var didiVersion: String,
    var orderStage: Int?,
    var token: String
)
