/*
 * Builds analytics payloads for the CPF and identity-verification screens and hands each one to
 * KycOmega.trackEvent under a fixed event name. Every method makes a fresh map, fills it with the
 * button label, status code, button type or verification type the caller passes, and sends it at
 * once. Nothing is kept between calls, so the methods can be called in any order.
 */
package com.didi.payment.kycservice.cpf.omega

import com.didi.payment.commonsdk.utils.KycOmega

object CpfOmega {

    fun trackEventButtonCK(resultState: Int, buttonName: String?) {
        KycOmega.trackEvent(
            "fin_successful_for_result_ck",
            mutableMapOf<String, Any>().apply {
                // A null button name is sent as an empty string, because the map only takes
                // non-null values.
                put("button_name", buttonName ?: "")
                // The status stays an Int in the payload and is not turned into text.
                put("result_status", resultState)
            }
        )
    }

    fun trackEventCpfResultPageSW(resultState: Int) {
        KycOmega.trackEvent(
            "fin_successful_for_result_sw",
            mutableMapOf<String, Any>().apply {
                put("result_status", resultState)
            }
        )
    }

    fun trackCpfJumioGuideCK(buttonName: String, verificationType: Int) {
        val map = mutableMapOf<String, Any>()
        map["button_name"] = buttonName
        map["verification_type"] = verificationType
        KycOmega.trackEvent("fin_authentication_boot_page_ck", map)
    }

    fun trackLoginDialogCK(buttonName: String) {
        val paramMap = mutableMapOf<String, Any>()
        paramMap["button_name"] = buttonName
        KycOmega.trackEvent("fin_account_selection_popup_ck", paramMap)
    }

    fun trackSelectItemCK(buttonName: String) {
        val paramMap = mutableMapOf<String, Any>()
        paramMap["button_name"] = buttonName
        KycOmega.trackEvent("fin_account_selection_ck", paramMap)
    }

    fun trackCpfOccupyDialogCK(buttonName: String) {
        val paramMap = mutableMapOf<String, Any>()
        paramMap["button_name"] = buttonName
        KycOmega.trackEvent("fin_uid_popup_ck", paramMap)
    }

    /**
     * All three parameters default to empty strings, so a caller that only records a tap can leave
     * out the error fields. The error_number and error_message keys are still sent, with empty
     * values.
     */
    fun trackPhoneNumberCK(buttonName: String = "", error_number: String = "", message: String = "") {
        val paramMap = mutableMapOf<String, Any>()
        paramMap["button_name"] = buttonName
        paramMap["error_number"] = error_number
        paramMap["error_message"] = message
        KycOmega.trackEvent("fin_completion_phone_number_ck", paramMap)
    }

    fun trackCpfJumioGuideDialogCK(buttonName: String) {
        val map = mutableMapOf<String, Any>()
        map["button_name"] = buttonName
        KycOmega.trackEvent("fin_authentication_boot_page_popup_ck", map)
    }

    /**
     * Unlike trackCpfFaceGuideCK, this method also sends button_type for the popup.
     */
    fun trackCpfFaceGuideDialogCK(buttonName: String, buttonType: String) {
        val map = mutableMapOf<String, Any>()
        map["button_name"] = buttonName
        map["button_type"] = buttonType
        KycOmega.trackEvent("fin_face_document_guide_popup_ck", map)
    }

    fun trackCpfFaceGuideCK(buttonName: String) {
        val map = mutableMapOf<String, Any>()
        map["button_name"] = buttonName
        KycOmega.trackEvent("fin_face_document_guide_ck", map)
    }

}
