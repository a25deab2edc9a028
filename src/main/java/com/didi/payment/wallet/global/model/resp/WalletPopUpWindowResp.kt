package com.didi.payment.wallet.global.model.resp

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The popup that the wallet home shows on entry: its picture and the page a tap opens. */
class WalletPopUpWindowResp(
    @SerializedName("data")
    val data: Data? = null
) : WBaseResp() {

    class Data(
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("pictureUrl")
        val pictureUrl: String? = null,
        @SerializedName("linkUrl")
        val linkUrl: String? = null
    ) : Serializable
}
