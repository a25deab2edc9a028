/*
 * Gson fills code and area from the JSON keys "code" and "area", and Serializable lets the pair
 * travel through Java serialization.
 */
package com.didi.payment.base.flutter

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CountryCodeFromFlutter (
    @SerializedName("code")
    val code: String,
    @SerializedName("area")
    val area: String,

) : Serializable
