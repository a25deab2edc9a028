package com.didi.payment.kycservice.key.create.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.kycservice.kyc.response.MigrateTipData
import com.didi.payment.kycservice.kyc.response.ResultPageData

/**
 * The reply to creating a key: 0 done, 60200 the key is held elsewhere (the move-in tip), 60201 still
 * going (poll), 60204 the user must verify first; with the result page and the user's check states.
 */
class PixKeyCreateResp : WBaseResp() {
    var data: Data? = null

    class Data(
        var resultData: ResultPageData? = null,
        var kycStatus: Int? = null,
        var faceStatus: Int? = null,
        var migrateTipData: MigrateTipData? = null
    )
}
