package com.didi.payment.kycservice.kyc.response

import com.didi.payment.commonsdk.net.WBaseResp

/**
 * The reply to moving a key in: 0 done, 60201 still going (poll), 60204 the user must verify first;
 * with the result page and the user's check states.
 */
class PixKeyMigrateInResp : WBaseResp() {
    var data: Data? = null

    class Data(
        var resultData: ResultPageData? = null,
        var kycStatus: Int? = null,
        var faceStatus: Int? = null
    )
}
