/*
 * Gson-mapped, serializable holder for a section's icon, link and title; any field missing from
 * the JSON stays null.
 */
package com.didi.payment.pix.home.new_

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SectionInfo(
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("title") val title: String? = null
): Serializable
