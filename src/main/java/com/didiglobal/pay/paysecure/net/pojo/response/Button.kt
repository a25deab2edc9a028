package com.didiglobal.pay.paysecure.net.pojo.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A button of a pay-secure error: "positive" or "negative", its text, the link it opens and its click event. */
class Button : Serializable {
    @SerializedName("type")
    var type: String? = null

    @SerializedName("text")
    var text: String? = null

    @SerializedName("link")
    var link: String? = null

    @SerializedName("click_event")
    var clickEvent: String? = null
}
