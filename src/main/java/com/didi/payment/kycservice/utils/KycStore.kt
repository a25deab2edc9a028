package com.didi.payment.kycservice.utils

/** The identity check's state that the sign-up flow keeps while the app runs. */
object KycStore {

    /** The user's identity check status in the regional look, as the last guidance gave it. */
    @Volatile
    private var latourKycStatus = 0

    @JvmStatic
    fun setLatourKycStatus(status: Int) {
        latourKycStatus = status
    }
}
