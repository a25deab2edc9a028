/*
 * Gson model for the cancel-reason block, with title, context text and selectable reasons, each
 * defaulting to empty.
 */
package com.didi.gsui.orderflow.tripend.model

import com.google.gson.annotations.SerializedName

data class CancelReasonData(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("context")
    val context: String = "",
    @SerializedName("reason_list")
    val reasonList: List<ReasonData> = listOf()
)
