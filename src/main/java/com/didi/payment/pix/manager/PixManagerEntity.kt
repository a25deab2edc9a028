/*
 * Gson-mapped response with two optional sections that stay null when absent; it is Serializable,
 * so it can travel in an Intent or Bundle.
 */
package com.didi.payment.pix.manager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PixManagerEntity(
    @SerializedName("keyListSection")
    val keyListSection: KeyListSection? = null,
    @SerializedName("keyRegisterSection")
    val keyRegisterSection: KeyRegisterSection? = null
) : Serializable
