package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What the cashier page shows around the pay; cancelConfirm asks the user before they leave it. */
class ShowInfo : Serializable {
    @SerializedName("cancel_confirm")
    var cancelConfirm: CancelConfirm? = null

    class CancelConfirm : Serializable {
        @SerializedName("need_confirm")
        var needConfirm: Boolean? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("message")
        var message: String? = null
    }
}
