package com.didi.payment.commonsdk.utils

import com.didi.payment.base.tracker.FinOmegaSDK

/** The KYC pages' event tracking, through the wallet's tracker. */
object KycOmega {
    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String, attrs: Map<String, Any?>? = null) {
        FinOmegaSDK.trackEvent(eventId, attrs)
    }

    /** The CPF release's way to the identity center: 999 when it starts, then the center's errno. */
    @JvmStatic
    fun fin_wallet_cpf_go_kyc_center_en(errno: Int) {
        trackEvent("fin_wallet_cpf_go_kyc_center_en", mapOf("errno" to errno))
    }
}
