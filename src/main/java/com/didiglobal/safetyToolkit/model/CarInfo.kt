/*
 * Holds car details that Gson reads from snake_case JSON keys, and formats them into a two-line
 * label with the plate number first.
 */
package com.didiglobal.safetyToolkit.model

import com.google.gson.annotations.SerializedName

data class CarInfo(
        @SerializedName("plate_no") val plateNumber:String? = null,
        @SerializedName("brand_desc") val brandDesc: String? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("title") val title: String? = null) {
    fun describe(): String {
        // Null fields become empty strings, so a CarInfo with only color "red" gives "\nred- ".
        return StringBuilder().append(plateNumber?:"")
                .append('\n')//车牌
                .append(color?:"")
                .append('-')
                .append(brandDesc?:"")
                .append(' ')
                .append(title?:"")
                .toString()
    }
}
