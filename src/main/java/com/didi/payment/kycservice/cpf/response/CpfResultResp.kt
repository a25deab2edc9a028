package com.didi.payment.kycservice.cpf.response

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/** The result of a CPF release (status 1: done, the page has no way back) with its buttons' links. */
class CpfResultResp : WBaseResp() {
    var data: CpfResultData? = null

    class CpfResultData : Serializable {
        var status: Int? = null
        var title: String? = null
        var desc: String? = null
        var iconUrl: String? = null
        var confirmBtnLabel: String? = null
        var confirmBtnLink: String? = null
        var cancelBtnLabel: String? = null
        var cancelBtnLink: String? = null
    }
}
