/*
 * Holds a key and button text that Gson reads from key and btn_text, each null when the payload
 * leaves it out.
 */
package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

data class StriveOrder(
    @SerializedName("key")
    var key: String? = null,

    @SerializedName("btn_text")
    var btnText: String? = null
){
    override fun toString(): String {
        return "StriveOrder(key=$key, btnText=$btnText)"
    }
}
