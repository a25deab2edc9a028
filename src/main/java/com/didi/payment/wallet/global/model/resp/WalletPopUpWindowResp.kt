package com.didi.payment.wallet.global.model.resp

import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The popup that the wallet home shows on entry: its picture and the page a tap opens. */
class WalletPopUpWindowResp(
    @SerializedName("data")
    val data: Data? = null
) : WBaseResp() {

    class Data @JvmOverloads constructor(
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("pictureUrl")
        val pictureUrl: String? = null,
        @SerializedName("linkUrl")
        val linkUrl: String? = null,
        @SerializedName("extraInfo")
        val extraInfo: ExtraInfo? = null
    ) : Serializable

    /** Which popup this is, and over how many days its show count runs (0: for good). */
    class ExtraInfo(
        @SerializedName("popUpId")
        val popUpId: Int? = null,
        @SerializedName("popUpPeriod")
        val popUpPeriod: Int? = null
    ) : Serializable
}
