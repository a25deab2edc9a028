package com.didi.payment.kycservice.cpf.response

import com.didi.payment.commonsdk.net.WBaseResp

/** The reply of the phone check of a CPF release: where the user goes next (as in [CheckAccountResp]). */
class CheckAccountPhoneResp : WBaseResp() {
    var data: PhoneCheck? = null

    class PhoneCheck {
        var identifyType: Int? = null
        var releaseId: String? = null
        var linkUrl: String? = null
    }
}
