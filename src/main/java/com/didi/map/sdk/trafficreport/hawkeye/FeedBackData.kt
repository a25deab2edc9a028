package com.didi.map.sdk.trafficreport.hawkeye

import com.didi.map.sdk.proto.driver_gl.DoublePoint

/**
 * @param eventPos 事件位置
 */
 data class FeedBackData  (
    val feedCode: Int,
    val eventId: Long,
    val eventPos: DoublePoint,
    val source: Int,
    val orderId: String?,
    var userId: Long,
    var didiVersion: String,
    var token: String
)
