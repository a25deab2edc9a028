package com.didi.payment.kycservice.utils

import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.kycservice.key.create.response.PollStatusResp

/** How a key's polling ended: a final state (onSuccess), or a failed reply or request (onFail). */
interface IPollResultCallback {
    fun onSuccess(response: PollStatusResp)

    fun onFail(response: WBaseResp)
}
