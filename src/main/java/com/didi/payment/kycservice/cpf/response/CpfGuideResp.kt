package com.didi.payment.kycservice.cpf.response

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/** The guide before a CPF release's identity check: its texts, image and the leave dialog. */
class CpfGuideResp : WBaseResp() {
    var data: GuideResultInfo? = null

    class GuideResultInfo : Serializable {
        var title: String? = null
        var desc: String? = null
        var iconUrl: String? = null
        var confirmBtnLabel: String? = null
        var leaveDialog: LeaveDialog? = null
    }

    class LeaveDialog : Serializable {
        var title: String? = null
        var desc: String? = null
        var confirmBtnLabel: String? = null
        var cancelBtnLabel: String? = null
    }
}
