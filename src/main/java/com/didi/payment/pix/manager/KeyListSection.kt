/*
 * Gson-mapped, serializable section pairing a title with a list of key entries, each carrying
 * display data and an optional Detail.
 */
package com.didi.payment.pix.manager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeyListSection(
    @SerializedName("keyList")
    val keyList: List<KeyList>? = null,
    @SerializedName("title")
    val title: String? = null
) : Serializable {
    /**
     * Joins each entry's value with commas and no spaces, treating a null value as empty; values
     * "a", null, "b" give "a,,b", and a null or empty list gives "".
     */
    fun getKeysString(): String {
        var keysString = ""
        keyList?.forEachIndexed { pos, keyList ->
            keysString += if (pos == 0) (keyList.value ?: "") else ("," + (keyList.value
                ?: ""))
        }
        return keysString
    }

    /**
     * One key entry; status and type are plain integer codes with no meaning assigned in this
     * code.
     */
    data class KeyList(
        @SerializedName("status")
        val status: Int? = null,
        @SerializedName("type")
        val type: Int? = null,
        @SerializedName("showValue")
        val showValue: String? = null,
        @SerializedName("value")
        val value: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("icon")
        val icon: String? = null,
        @SerializedName("imgUrl")
        val imgUrl: String? = null,
        @SerializedName("isDefault")
            val isDefault: Boolean? = null,
        @SerializedName("defaultDetail")
            val defaultDetail: Detail? = null
    ) : Serializable
}
