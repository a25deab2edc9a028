/*
 * Serializable Gson model for non-push speech requests, holding text plus message and template
 * ids, all nullable with null defaults.
 */
package com.didiglobal.driver.core.sdk.tts.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OtherTtsModel(
        @SerializedName(value = "tts")
        val ttsText: String? = null,
        @SerializedName(value = "msg_id")
        val msgId: String? = null,
        @SerializedName(value = "template_id")
        val templateId: String? = null) : Serializable
