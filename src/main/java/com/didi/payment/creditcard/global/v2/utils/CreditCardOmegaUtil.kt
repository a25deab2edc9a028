package com.didi.payment.creditcard.global.v2.utils

import com.didi.payment.base.tracker.FinOmegaSDK

/** The card pages' events: the billing information page's fields and confirm. */
object CreditCardOmegaUtil {

    @JvmStatic
    fun billingInfoShowTrace() = FinOmegaSDK.trackEvent("fin_card_billing_info_sw")

    @JvmStatic
    fun billingInfoConfirmCkTrace() = click("confirm")

    @JvmStatic
    fun billingInfoAreaCkTrace() = click("area")

    @JvmStatic
    fun billingInfoNameCkTrace() = click("name")

    @JvmStatic
    fun billingInfoPhoneCkTrace() = click("phone")

    @JvmStatic
    fun billingInfoEmailCkTrace() = click("email")

    private fun click(button: String) =
        FinOmegaSDK.trackEvent("fin_card_billing_info_ck", mutableMapOf<String, Any>("button_name" to button))
}
