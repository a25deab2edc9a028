/*
 * Implements IKycService by passing both calls straight through: sign-up navigation goes to
 * KycRegisterUtils, and the experiment flag comes from ApolloSignUpUtil.
 */
package com.didi.payment.kycservice.router

import android.content.Context
import com.didi.payment.base.service.IKycService
import com.didi.payment.kycservice.utils.ApolloSignUpUtil
import com.didi.payment.kycservice.utils.KycRegisterUtils

class WalletKycService : IKycService{
    override fun go2SignUpActivity(context: Context, sourceType: String, isNeedBackPage: Boolean) {
        KycRegisterUtils.go2SignUpActivity(context, sourceType, isNeedBackPage)
    }

    /**
     * Returns whatever ApolloSignUpUtil reports, with no caching in this class.
     */
    override fun getApolloExp(): Boolean {
        return ApolloSignUpUtil.getApolloExp()
    }


}
