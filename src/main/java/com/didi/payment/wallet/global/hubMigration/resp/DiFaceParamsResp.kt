package com.didi.payment.wallet.global.hubMigration.resp

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/** 刷脸参数: whether a face check comes first (status 1), and the session to start it with. */
class DiFaceParamsResp : WBaseResp() {
    var data: Data? = null

    class Data : Serializable {
        var status: Int = 0
        var faceSessionId: String? = null
        var extraInfo: ExtraInfo? = null
    }

    class ExtraInfo : Serializable {
        var sessionId: String? = null
        var bizCode: String? = null
    }
}
