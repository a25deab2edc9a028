/*
 * Carries the nullable accessFlag read from the anti-cheating response's data object.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AntiCheatingDataEntity(
     @SerializedName("accessFlag") val accessFlag: Boolean?
) : Serializable
