/*
 * Gson model for one selectable reason; isValid accepts it only when both id and text are
 * non-empty.
 */
package com.didi.gsui.orderflow.tripend.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class ReasonData(
    @SerializedName("reason_id")
    val reasonId: String = "",
    @SerializedName("text")
    val text: String = ""
) {

    fun isValid(): Boolean {
        return !TextUtils.isEmpty(reasonId) && !TextUtils.isEmpty(text)
    }
}
