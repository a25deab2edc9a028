/*
 * Holds the finish-order judge dialog data read by Gson, with the button text defaulting to "OK".
 * isValid needs a non-empty title and content and does not check hitRule or the button text.
 */
package com.didichuxing.driver.orderflow.common.net.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class  FinishOrderJudgeInfo(
    @SerializedName("hit_rule")
    val hitRule: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("ok_button")
    val okButtonText: String = "OK",
) {
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)
    }
}
