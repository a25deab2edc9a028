package com.didi.payment.commonsdk.net

import java.io.Serializable

/** The wallet server's answer to a Pix code that the user copied: what the code pays, and the page that pays it. */
class PixQrCodeQueryResp : WBaseResp() {
    var data: QRCodeData? = null

    class QRCodeData : Serializable {
        var title: String? = null
        var content: String? = null
        var buttonText: String? = null
        var linkUrl: String? = null
    }
}
