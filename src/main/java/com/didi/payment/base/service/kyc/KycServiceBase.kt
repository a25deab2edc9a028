/*
 * Holds four string constants and a Java-static entry point that resolves an IKycServiceBase
 * implementation through DRouter and forwards goKycCenter to it.
 */
package com.didi.payment.base.service.kyc

import android.app.Activity
import android.os.Bundle

import com.didi.drouter.api.DRouter

object KycServiceBase {

    const val KYC_RESOURCE_ID_VALUE = "kyc_resource_id"
    const val KYC_TASK_ID_VALUE = "task_id"
    const val KYC_CALLBACK_ERROR_CODE = "kyc_callback_errno"
    const val KYC_CAF_CHOOSE_TYPE = "caf_choose_type"

    @JvmStatic
    fun goKycCenter(
        activity: Activity,
        bundle: Bundle,
        listener: KycSignListener? = null
    ) {
        val service = DRouter.build(IKycServiceBase::class.java).getService()
        // If no implementation is resolved, nothing happens and the caller gets no error.
        service?.goKycCenter(activity, bundle, listener)
    }
}
