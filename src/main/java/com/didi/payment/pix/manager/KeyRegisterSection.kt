/*
 * Pairs a title with KeyRegisterList entries; the JSON key keyRegisterList fills the property
 * keyRegisterLists.
 */
package com.didi.payment.pix.manager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KeyRegisterSection(
    @SerializedName("keyRegisterList")
    val keyRegisterLists: List<KeyRegisterList>? = null,
    @SerializedName("title")
    val title: String? = null
) : Serializable
