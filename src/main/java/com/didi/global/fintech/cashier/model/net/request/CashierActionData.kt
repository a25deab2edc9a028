package com.didi.global.fintech.cashier.model.net.request

import com.didiglobal.pay.rcv.net.response.RCVAtoDomainResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The data of a CashierAction; each action reads only its own fields. */
class CashierActionData : Serializable {

    @SerializedName("url")
    var url: String? = null

    @SerializedName("close_cashier_when_open_h5")
    var closeCashierWhenOpenH5: Boolean = false

    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("app_id")
    var appId: String? = null

    @SerializedName("market_ext")
    var marketExt: String? = null

    @SerializedName("callback_status")
    var callbackStatus: String? = null

    @SerializedName("redirect_url")
    var redirectUrl: String? = null

    @SerializedName("pix_code")
    var pixCode: String? = null

    @SerializedName("pix_version")
    var pixVersion: String? = null

    @SerializedName("session_id")
    var sessionId: String? = null

    @SerializedName("channel_name_of_3ds")
    var channelNameOf3ds: String? = null

    @SerializedName("cvv_card_info")
    var cvvCardInfo: CVVCardInfo? = null

    @SerializedName("result_3ds")
    var result3DS: PrepayRequest.Result3DS? = null

    @SerializedName("ato_domain")
    var atoDomain: RCVAtoDomainResponse? = null

    @SerializedName("org_id")
    var orgId: String? = null

    @SerializedName("org_name")
    var orgName: String? = null

    @SerializedName("org_logo")
    var orgLogo: String? = null

    /** The Pix open banking confirm page: its button, tips, terms with their explanation, and rows. */
    @SerializedName("pix_confirm_button")
    var pixConfirmButton: String? = null

    @SerializedName("pix_tips")
    var pixTips: String? = null

    @SerializedName("pix_term")
    var pixTerm: List<com.didi.global.fintech.cashier.model.net.response.pix.PixOfficialLinkItem>? = null

    @SerializedName("explanation")
    var explanation: String? = null

    @SerializedName("confirm_items")
    var confirmItems: List<com.didi.global.fintech.cashier.model.net.response.pix.PixOpenBankConfirmItem>? = null

    /** The user's CPF as the server knows it, and whether it comes encrypted (the Pix confirm page). */
    @SerializedName("cpf")
    var cpf: String? = null

    @SerializedName("encrypted")
    var encrypted: Boolean? = null
}
