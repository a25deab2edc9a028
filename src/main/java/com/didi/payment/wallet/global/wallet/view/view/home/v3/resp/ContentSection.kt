/*
 * Wraps the content items, which Gson reads from the JSON key entryList.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentSection(
    @SerializedName("entryList")
    val contentList: List<ItemInfo>? = null
) : Serializable
