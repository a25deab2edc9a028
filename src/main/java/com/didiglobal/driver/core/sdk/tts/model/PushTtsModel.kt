/*
 * Gson model of a push speech payload, where show type 1 asks for an extra toast and the integer
 * priority code is converted to the speech engine's Priority enum.
 */
package com.didiglobal.driver.core.sdk.tts.model

import com.didichuxing.driver.sdk.tts.Priority
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PushTtsModel(
        @SerializedName("tts_text")
        val ttsText: String? = null,
        @SerializedName("tts_show_type")
        val ttsShowType: Int = 0,
        @SerializedName("tts_priority")
        val priority: Int? = null,
        @SerializedName("need_save")
        val needSave: Int = 0,
        @SerializedName("toast_text")
        val toastText: String? = null,
        @SerializedName("msg_id")
        val msgId: String? = null,
        @SerializedName(value = "template_id")
        val templateId: String? = null) : Serializable {

    /**
     * Maps codes 0 to 4 in order; null or any other number, for example 7, yields
     * Priority.INVALID.
     */
    fun toPriority(): Priority = when (priority) {
        0 -> Priority.MANUAL
        1 -> Priority.NAVI
        2 -> Priority.PUSH_MSG
        3 -> Priority.ORDER
        4 -> Priority.PUSH_MSG_HP
        else -> Priority.INVALID
    }
}
