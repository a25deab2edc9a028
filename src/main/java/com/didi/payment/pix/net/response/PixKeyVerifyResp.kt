package com.didi.payment.pix.net.response

import com.didi.payment.commonsdk.net.WBaseRespTemplate
import org.json.JSONObject
import java.io.Serializable

/** The accounts that a Pix key (typed, or read from a code) belongs to. */
class PixKeyVerifyResp : WBaseRespTemplate<PixKeyVerifyResp.Data>() {

    class Data(var keyList: List<PixAccount>? = null) : Serializable

    /** The receiving account of a key: the key and its type, the holder's name and the bank's icon. */
    class PixAccount(
        var key: String? = null,
        var keyType: Int? = null,
        var name: String? = null,
        var icon: String? = null
    ) : Serializable {

        /** The receiver's part of a transfer order. */
        fun toBizContent(): JSONObject = JSONObject()
            .put("toKey", key)
            .put("toKeyType", keyType)
            .put("toName", name)
            .put("toIconUrl", icon)
    }
}
