package com.didi.payment.kycservice.utils

import com.didichuxing.apollo.sdk.Apollo

/** Whether the user is in the sign-up flow's experiment (a remote toggle). */
object ApolloSignUpUtil {
    private const val TOGGLE_SIGN_UP_EXP = "wallet_kyc_sign_up_exp"

    @JvmStatic
    fun getApolloExp(): Boolean = Apollo.getToggle(TOGGLE_SIGN_UP_EXP).allow()
}
