package com.didiglobal.pay.paysecure.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An error that the pay-secure server asks to show: its title, text, buttons and the event of its showing. */
class ErrorData : Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("show_event")
    var showEvent: String? = null

    @SerializedName("buttons")
    var buttons: List<Button>? = null
}
