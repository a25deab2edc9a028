package com.didi.global.fintech.cashier.model.net.request

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A next step that the cashier server hands back: the action's name picks the handler in
 * GlobalCashierActionsHandler, and its data is what that handler works on.
 */
class CashierAction : Serializable {

    @SerializedName("action")
    var action: String? = null

    @SerializedName("action_data")
    var actionData: CashierActionData? = null

    fun openUrl(): Boolean = action == "open_url"

    fun confirmPay(): Boolean = action == "confirm_pay"

    fun verify(): Boolean = action == "verify"

    fun pix(): Boolean = action == "pix_code"

    fun pixOpenBank(): Boolean = action == "pix_openbanking"

    fun pixOpenBankConfirm(): Boolean = action == "pix_openbanking_confirm"

    fun threeDSV2(): Boolean = action == "three_ds_v2"

    fun pixCode(): String? = actionData?.pixCode

    fun pixVersion(): String? = actionData?.pixVersion

    companion object {
        /** The action that opens a page (a term's or a bank's link). */
        @JvmStatic
        fun insOpenUrl(url: String?): CashierAction = CashierAction().apply {
            action = "open_url"
            actionData = CashierActionData().apply { this.url = url }
        }
    }
}
