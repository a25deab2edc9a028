package com.didiglobal.pay.paysecure.prepaidcard

import com.didiglobal.pay.paysecure.analytics.AnalyticsEvent

/** The card PIN dialog's tracking: shown, a click, the PIN sent, a wrong PIN and a locked card. */
object PayTracker {

    fun trackShow() = AnalyticsEvent("fin_prepaid_card_pin_sw").send()

    fun trackClick(button: String) = AnalyticsEvent("fin_prepaid_card_pin_ck").addParam("button", button).send()

    fun trackSubmit() = AnalyticsEvent("fin_prepaid_card_pin_submit").send()

    fun trackError(message: String?) = AnalyticsEvent("fin_prepaid_card_pin_error").addParam("msg", message).send()

    fun trackCardLocked() = AnalyticsEvent("fin_prepaid_card_pin_locked_sw").send()
}
