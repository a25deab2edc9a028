package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the cashier page shows around the pay; cancelConfirm asks the user before they leave it. */
class ShowInfo : Serializable {
    @SerializedName("cancel_confirm")
    var cancelConfirm: CancelConfirm? = null

    /** The pay button: its text, whether it can be pressed, and the tip beside it. */
    @SerializedName("pay_button")
    var payButton: String? = null

    @SerializedName("pay_button_enable")
    var payButtonEnable: Boolean? = null

    @SerializedName("pay_tips")
    var payTips: String? = null

    class CancelConfirm : Serializable {
        @SerializedName("need_confirm")
        var needConfirm: Boolean? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("message")
        var message: String? = null
    }
}
