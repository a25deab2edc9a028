package com.didiglobal.driver.order.broad.model

import com.google.gson.annotations.SerializedName

/**
 * Description:订单播报TTS
 */
data class Tts(
    /**
     * 播报内容
     */
    @SerializedName("content")
    val content: String? = "",
    /**
     * 是否播报
     */
    @SerializedName("is_play_default")
    val isPlayDefault: Int = 1
) {
    /**
     * isPlayDefault stays 1 when its key is absent. Logged under BroadOrderV2Tts.
     */
    override fun toString(): String =
        "BroadOrderV2Tts(content=$content, isPlayDefault=$isPlayDefault)"
}
