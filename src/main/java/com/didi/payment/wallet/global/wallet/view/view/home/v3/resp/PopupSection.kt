/*
 * Wraps popup entries of type ResourceStateData, which Gson reads from the JSON key entryList.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PopupSection(
    @SerializedName("entryList")
    val popupList: List<ResourceStateData>? = null
) : Serializable
