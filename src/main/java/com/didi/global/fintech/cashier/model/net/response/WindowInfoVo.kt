/*
 * Holds the title, button text and selected_list entries that Gson reads from JSON; absent keys
 * stay null.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WindowInfoVo(
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("button_text")
    var buttonText: String? = null,
    @SerializedName("selected_list")
    var selectedList: MutableList<SelectedListVo>? = null
) : Serializable
