/*
 * One function entry read by Gson, holding a name and raw JSON content.
 */
package com.didiglobal.driver.home.component.incomecard.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class FunctionItem {
    @SerializedName("name")
    var name = ""
    @SerializedName("content")
    var content: JsonObject? = null
        private set

    /**
     * Items with null content never compare equal, so equality needs matching names and the same
     * non-null content.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is FunctionItem) {
            name == other.name && content != null && content == other.content
        } else {
            false
        }
    }
}
