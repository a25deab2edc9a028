/*
 * Carries ids that Gson reads from the listed JSON keys, all optional; BubbleFrameLayout passes
 * them to the record service when a bubble shows.
 */
package com.didi.payment.wallet_ui.bubble

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExtraParams(
    @SerializedName("otherKey")
    val otherKey: String? = null,
    /**
     * 渠道批次id
     */
    @SerializedName("resourceId")
    val resourceId: String? = null,
    /**
     * 计划id
     */
    @SerializedName("planId")
    val planId: String? = null,
    /**
     * 活动id
     */
    @SerializedName("activityId")
    val activityId: String? = null
) : Serializable
