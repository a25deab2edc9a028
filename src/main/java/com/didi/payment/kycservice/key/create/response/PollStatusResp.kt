package com.didi.payment.kycservice.key.create.response

import com.didi.payment.commonsdk.net.WBaseResp
import com.didi.payment.kycservice.kyc.response.MigrateTipData

/** A key's state while it is created or moved in: 60201 still going, 60200 held elsewhere (the tip). */
class PollStatusResp : WBaseResp() {
    var data: Data? = null

    class Data(var migrateTipData: MigrateTipData? = null)
}
