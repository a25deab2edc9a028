package com.didi.payment.kycservice.interceptor

import com.didi.drouter.router.i

/**
 * The sign-up link's check before the wallet's own sign-up flow opens (the guidance said that no
 * KYC centre is needed): the request goes on to the flow with its source, and the flow's page
 * shows where the user stands.
 */
object SignUpInterceptor {

    @JvmStatic
    fun checkKycDone(request: i, source: String, next: (i, String) -> Unit) {
        request.a("source", source)
        next(request, source)
    }
}
