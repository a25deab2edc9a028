package com.didi.payment.commonsdk.net

import org.json.JSONObject
import java.io.Serializable

/**
 * The wallet server's answer to a Pix code that the user copied: what the code pays, and the page that pays it;
 * the code's key and amount (cents, when the code fixes one), with which the transfer pays it.
 */
class PixQrCodeQueryResp : WBaseResp() {
    var data: QRCodeData? = null

    class QRCodeData : Serializable {
        var title: String? = null
        var content: String? = null
        var buttonText: String? = null
        var linkUrl: String? = null
        var key: String? = null
        var amount: Long? = null

        /** The receiver's part of a transfer order. */
        fun toBizContent(): JSONObject = JSONObject().put("toKey", key)
    }
}
