package com.didi.global.fintech.cashier.model.net.response

import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The pay's status: "success", "failed", "pending"..., and why it failed, or a next step. */
class PayStatusResponse : Serializable {
    @SerializedName("pay_status")
    var payStatus: String? = null

    @SerializedName("show_pop_up_type")
    var showPopUpType: Int? = null

    @SerializedName("failed_info")
    var failedInfo: FailedInfo? = null

    @SerializedName("next_step")
    var nextStep: CashierAction? = null

    /** true: the business's own result page shows the pay's result. */
    @SerializedName("show_result_page")
    var showResultPage: Boolean? = null

    @SerializedName("success_info")
    var successInfo: SuccessInfoResponse? = null

    class FailedInfo : Serializable {
        @SerializedName("code")
        var code: Int? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("message")
        var message: String? = null
    }
}
