package com.didi.payment.creditcard.global.v2.utils

import com.didi.payment.base.tracker.FinOmegaSDK

/**
 * The card pages' events: the billing information page's fields and confirm, the bind card survey's
 * question and answer, the card help drawer's showing and its buttons.
 */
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

    /** The survey's answer: the chosen options' numbers, the other reason's text, close or confirm. */
    @JvmStatic
    fun bindCardQuestionCkTrace(params: Map<String, Any>) = FinOmegaSDK.trackEvent("fin_card_bind_question_ck", params)

    @JvmStatic
    fun bindCardQuestionShowTrace(questionNo: String?) =
        FinOmegaSDK.trackEvent("fin_card_bind_question_sw", mutableMapOf<String, Any>("question_no" to (questionNo ?: "")))

    @JvmStatic
    fun bindCardMarketingDialogShowTrace() = FinOmegaSDK.trackEvent("fin_card_bind_help_sw")

    /** The help drawer's button: close or ok. */
    @JvmStatic
    fun bindCardMarketingDialogCkTrace(button: String) =
        FinOmegaSDK.trackEvent("fin_card_bind_help_ck", mutableMapOf<String, Any>("button_name" to button))

    private fun click(button: String) =
        FinOmegaSDK.trackEvent("fin_card_billing_info_ck", mutableMapOf<String, Any>("button_name" to button))
}
