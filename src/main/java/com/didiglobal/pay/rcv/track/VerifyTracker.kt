/*
 * Sends analytics events for each verification step type: exposure, button click, failure state
 * and block popup. Each report picks an event name from the VerifyType, adds parameters with put
 * and sends the event with track. The companion's track overloads are short entry points that
 * delegate to reportSwitch, reportCheck and reportBlockPopup. reportFailState is only called
 * directly.
 */
package com.didiglobal.pay.rcv.track

import com.didiglobal.pay.paysecure.analytics.AnalyticsEvent
import com.didiglobal.pay.rcv.net.response.VerifyType
import com.didiglobal.pay.rcv.net.response.VerifyType.*

class VerifyTracker {

    companion object VerifyReporter {

        /** The verification's exposure, its button's click, and the limit popup, under the name the screens use. */
        fun track(verifyType: VerifyType) = reportSwitch(verifyType)

        fun track(verifyType: VerifyType, desc: String, result: String?) = reportCheck(verifyType, desc, result)

        fun track(type: String) = reportBlockPopup(type)

        /**
         * 二次验证曝光事件
         **/
        fun reportSwitch(verifyType: VerifyType) {
            // Face recognition and full KYC types take the empty branch and report nothing.
            when (verifyType) {
                CARD_VERIFY ->
                    AnalyticsEvent("fin_verification_card_sw").track()
                EMAIL_VERIFY ->
                    AnalyticsEvent("fin_verification_email_sw").track()
                SMS_VERIFY ->
                    AnalyticsEvent("fin_verification_captcha_sw").track()
                CPF_VERIFY ->
                    AnalyticsEvent("fin_verification_cpf_sw").track()
                else -> {}
            }
        }

        /**
         * 二次验证按钮点击事件
         **/
        fun reportCheck(verifyType: VerifyType, desc: String, result: String?) {
            when (verifyType) {
                CARD_VERIFY ->
                    AnalyticsEvent("fin_verification_card_ck")
                EMAIL_VERIFY ->
                    AnalyticsEvent("fin_verification_email_ck")
                SMS_VERIFY ->
                    AnalyticsEvent("fin_verification_captcha_ck")
                CPF_VERIFY ->
                    AnalyticsEvent("fin_verification_cpf_ck")
                FACE_REC_VERIFY ->
                    AnalyticsEvent("fin_verification_facial_sw")
                FULL_KYC_VERIFY ->
                    AnalyticsEvent("fin_verification_kyc_sw")
            }.apply {
                // result_status is added only for a non-null result: "1" when it contains a plus
                // sign, "0" otherwise. For example, SMS_VERIFY with result "a+b" and desc "next"
                // sends fin_verification_captcha_ck with result_status 1 and button next.
                result?.let {
                    put("result_status", if (it.contains("+")) "1" else "0")
                }
            }.put("button", desc).track()
        }

        /**
         * 二次验证失败状态事件
         **/
        fun reportFailState(verifyType: VerifyType, state: Boolean, errorToast: Boolean? = null) {
            // The when covers every type, so each call sends exactly one event.
            when (verifyType) {
                CARD_VERIFY ->
                    AnalyticsEvent("fin_verification_card_fail_st")
                EMAIL_VERIFY ->
                    AnalyticsEvent("fin_verification_email_fail_st")
                SMS_VERIFY ->
                    AnalyticsEvent("fin_verification_captcha_fail_st")
                CPF_VERIFY ->
                    AnalyticsEvent("fin_verification_cpf_fail_st")
                FACE_REC_VERIFY ->
                    AnalyticsEvent("fin_verification_facial_fail_st")
                FULL_KYC_VERIFY ->
                    AnalyticsEvent("fin_verification_kyc_fail_st")
            }.put("success", if (state) "1" else "0").apply {
                // toast_sw is added only when errorToast is given, while success is always sent as
                // "1" or "0".
                errorToast?.let {
                    put("toast_sw", if (it) "1" else "0")
                }
            }.track()
        }

        /**
         * 二次验证阻断事件
         **/
        fun reportBlockPopup(type: String) {
            // The popup type string is sent as is.
            AnalyticsEvent("fin_verification_block_sw").put("popup_type", type).track()
        }
    }


}
