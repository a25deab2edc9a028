/*
 * Holds the list of suspension entries, which Gson fills from the JSON field "entryList" rather
 * than from the property name.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SuspensionSection(
    @SerializedName("entryList")
    val suspensionList: List<ResourceStateData>? = null
) : Serializable
