package com.didi.payment.kycservice.cpf.response

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/**
 * The reply of the CPF release check: which account holds the CPF and how the user proves it is
 * theirs (identifyType: 0 by the account's phone or the release page, 1 and 3 the occupation
 * result, 2 the wallet's sign-up).
 */
class CheckAccountResp : WBaseResp(), Serializable {
    var data: CheckAccount? = null

    class CheckAccount : Serializable {
        var releaseId: String? = null
        var identifyType: Int? = null
        var linkUrl: String? = null
        /** The account's phone with its hidden digits as '*'. */
        var cell: String? = null
        var descList: List<String>? = null
        var navTitle: String? = null
        var title: String? = null
        var confirmBtn: String? = null
        var confirmLink: String? = null
    }
}
