/*
 * Carries a scanned code string, which Gson maps to and from the JSON field `code`.
 */
package com.didi.payment.base.router

import com.google.gson.annotations.SerializedName

data class CodeScan(
        @SerializedName("code")
        val code: String
)
