/*
 * Wraps the "data" field of an anti-cheating response; it stays null when absent.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AntiCheatingEntity(
    @SerializedName("data") val data: AntiCheatingDataEntity? = null
):Serializable
