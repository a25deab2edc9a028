/*
 * Wraps the head menus, which Gson reads from the JSON key entryList.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HeadSection(
    @SerializedName("entryList")
    val headMenuList: List<HeadMenu>? = null
) : Serializable
