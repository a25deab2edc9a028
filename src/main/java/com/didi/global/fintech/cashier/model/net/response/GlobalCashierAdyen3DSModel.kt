package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An Adyen 3DS step that the server hands the cashier: the action that Adyen's component runs. */
class GlobalCashierAdyen3DSModel : Serializable {

    @SerializedName("action")
    var action: Map<String, Any?>? = null
}
