/*
 * Gson-mapped holder for one image source string, which may be null.
 */
package com.didi.payment.creditcard.global.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Image(
        @SerializedName("imgSrc")
        val imgSrc: String? = null
) : Serializable
