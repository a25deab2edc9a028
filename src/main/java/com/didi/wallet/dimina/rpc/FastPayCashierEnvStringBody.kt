/*
 * Serializable body carrying thirdParty and thirdPartyAbility strings under matching JSON keys,
 * and both may be null.
 */
package com.didi.wallet.dimina.rpc

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FastPayCashierEnvStringBody(
    @SerializedName("thirdParty")
    val thirdParty: String?,
    @SerializedName("thirdPartyAbility")
    val thirdPartyAbility: String?
) : Serializable
