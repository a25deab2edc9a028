package com.didi.global.fintech.cashier.model.net.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A pay of an order: the signed order, the pay methods and what a 3DS run or a password verification handed back. */
class PrepayRequest : CashierRequestCommonParams() {

    var out_trade_id: String? = null
    var sign: String? = null
    var sign_type: String? = null
    var biz_content: String? = null
    var app_id: String? = null
    var product_id: String? = null

    /** The pay methods that the user (or the business, as "default_payment") picked. */
    val user_select: MutableList<Any> = mutableListOf()

    /** 1: the server is not to suggest other pay methods. */
    var disable_suggest: Int = 0
    var password_token: String? = null
    var three_ds_v2: ThreeDSV2? = null
    var cvv: String? = null
    var redirect_scheme: String? = null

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
