package com.didi.global.fintech.cashier.ui.omega

import com.didi.global.fintech.cashier.base.ut.CashierOmegaSDK

/** One tracking event of the cashier, built param by param and sent with the order's ids. */
class CashierOmegaUtils(private val eventId: String) {

    private val params = LinkedHashMap<String, Any?>()

    fun addParam(key: String, value: Any?): CashierOmegaUtils {
        params[key] = value
        return this
    }

    fun send() {
        CashierOmegaSDK.trackEvent(eventId, params)
    }
}
