/*
 * Holds the grab-order history from the server: a count of waiting trips, a polling interval and a
 * list of NPullOrdersResponse.OrderItem entries, each read through a getter.
 */
package com.didi.gsui.economy.trippicker.model

import com.google.gson.annotations.SerializedName
import com.garvidor.didi.tnet.NBaseResponse

/**
 * 获取抢单历史记录
 * **/
data class NGrabOrderHistory(
        @SerializedName("waiting_trip_num") private var waiting_trip_num: Int = 0,
        @SerializedName("polling_interval") private var polling_interval: Long = 0,
        @SerializedName("list") private var list: List<NPullOrdersResponse.OrderItem>? = null
) : NBaseResponse() {
    fun getWaitingTripNum(): Int {
        return waiting_trip_num
    }

    fun getPollingInterval(): Long {
        return polling_interval
    }

    /**
     * Returns null when the list key is absent, so callers must check before they iterate.
     */
    fun getList(): List<NPullOrdersResponse.OrderItem>? {
        return list
    }
}
