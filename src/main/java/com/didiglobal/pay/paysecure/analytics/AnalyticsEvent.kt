package com.didiglobal.pay.paysecure.analytics

import com.didi.payment.base.tracker.FinOmegaSDK

/** One tracking event of the pay-secure flows, built param by param and sent to the wallet's tracker. */
class AnalyticsEvent(private val eventId: String?) {

    private val params = LinkedHashMap<String, Any?>()

    fun addParam(key: String, value: Any?): AnalyticsEvent {
        params[key] = value
        return this
    }

    fun put(key: String, value: Any?): AnalyticsEvent = addParam(key, value)

    fun send() {
        if (!eventId.isNullOrEmpty()) FinOmegaSDK.trackEvent(eventId, params)
    }

    fun track() = send()

    companion object {
        /** Sends an event that has no params. */
        @JvmStatic
        fun report(eventId: String) = AnalyticsEvent(eventId).send()
    }
}
