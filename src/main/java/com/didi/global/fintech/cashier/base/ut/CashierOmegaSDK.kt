package com.didi.global.fintech.cashier.base.ut

import com.didi.payment.base.tracker.FinOmegaSDK

/**
 * The cashier's event tracker: it adds the ids of the order being paid to each event and hands it
 * to the wallet's tracker.
 */
object CashierOmegaSDK {

    var orderId: String = ""
    var outTradeId: String = ""
    private var productId: String = ""
    private var appId: String = ""

    fun setProductId(id: String) {
        productId = id
    }

    fun setAppId(id: String) {
        appId = id
    }

    @JvmStatic
    fun trackEvent(eventId: String, attrs: Map<String, Any?>? = null) {
        val map = HashMap<String, Any?>()
        map["order_id"] = orderId
        map["out_trade_id"] = outTradeId
        map["product_id"] = productId
        map["appid"] = appId
        attrs?.let { map.putAll(it) }
        FinOmegaSDK.trackEvent(eventId, map)
    }
}
