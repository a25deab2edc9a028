package com.didi.payment.kycservice.net.response

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/**
 * The reply of the identity (KYC) submit; when the CPF is held by another account, its release
 * info: the ways to get it back ([ReleaseInfo.channelList]), each with an optional dialog.
 */
class SubmitKycInfoV1Resp : WBaseResp() {

    class ReleaseInfo : Serializable {
        var title: String? = null
        var desc: String? = null
        var channelList: List<Channel>? = null
    }

    class Channel : Serializable {
        var title: String? = null
        var desc: String? = null
        var dialog: FixDialog? = null
    }

    class FixDialog : Serializable {
        var title: String? = null
        var desc: String? = null
        var descLink: String? = null
        var confirmBtn: String? = null
        var cancelBtn: String? = null
    }
}
