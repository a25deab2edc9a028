/*
 * Holds the icon URL and title of a tip, which Gson reads from icon_url and title; both default to
 * empty strings.
 */
package com.didi.gsui.economy.trippicker.model

import com.google.gson.annotations.SerializedName

data class Tips(
        @SerializedName("icon_url")
        private val icon_url: String? = "",
        @SerializedName("title")
        private val title: String? = ""
){
    fun getTitle():String?{
        return title
    }

    /**
     * Prints both fields under the NTips label.
     */
    override fun toString(): String {
        return "NTips(icon_url=$icon_url, title=$title)"
    }
}
