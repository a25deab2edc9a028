package com.didi.global.fintech.cashier.model.net.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The pay request's verification parts: what a 3DS run or a multi verification hands back to the pay. */
class PrepayRequest : Serializable {

    /** The result of a Cybersource 3DS run, sent with the pay. */
    class ThreeDSV2 : Serializable {
        @SerializedName("need_cvv")
        var needCvv: Boolean = false
    }

    /** The 3DS part of a verify action: the channels to verify through and the card to ask the code of. */
    class Result3DS : Serializable {
        @SerializedName("channel_name_of_3ds")
        var channelNameOf3ds: String? = null

        @SerializedName("channel_list")
        var channelList: List<String>? = null

        @SerializedName("extra_info")
        var extra_info: CVVCardInfo? = null
    }

    /** What a multi verification passed: its session, the risk check's token and the 3DS part. */
    class VerifyResultInfo(
        @SerializedName("session_id") var sessionId: String?,
        @SerializedName("verify_token") var verifyToken: String?,
        @SerializedName("result_3ds") var result3DS: Result3DS?
    ) : Serializable
}
