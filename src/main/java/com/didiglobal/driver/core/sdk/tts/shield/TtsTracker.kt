/*
 * Builds analytics parameter maps for speech plays and sends them through OmegaSDKAdapter, while
 * play errors go to CommonMonitor instead. Controlled plays and end-of-play events share one
 * msg_id format combining message and template ids.
 */
package com.didiglobal.driver.core.sdk.tts.shield

import com.didiglobal.driver.analysis.monitor.CommonMonitor
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.analysis.monitor.LogBuilder
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

internal object TtsTracker {

    fun trackControlPlay(msgId: String?, templateId: String?, content: String?,
            imcControl: Int?, priority: Int?) {
        val params = HashMap<String, Any?>()
        // A null or empty message id becomes "_" and the template id is appended after "#", so
        // null and "t9" give "_#t9"; a null template id appends the text "null".
        params["msg_id"] = if (msgId.isNullOrEmpty()) "_" else msgId
        params["msg_id"] = params["msg_id"].toString() + "#" + templateId
        params["imc_control"] = imcControl
        params["content"] = content
        params["priority"] = priority
        OmegaSDKAdapter.trackEvent("ibt_driver_tts_with_control_play_bt", params)
    }

    /**
     * Uncontrolled plays are keyed by the caller tag rather than by message ids.
     */
    fun trackPlayWithoutControl(caller: String?, content: String?, priority: Int?) {
        val params = HashMap<String, Any?>()
        params["caller"] = caller
        params["content"] = content
        params["priority"] = priority
        OmegaSDKAdapter.trackEvent("ibt_driver_tts_without_control_play_bt", params)
    }

    fun trackPlayError(subTag: String, s: String?) {
        // The exception message goes into key1 and may be null.
        val extraParams = ExtraParams2(key1 = s)
        val logBuilder = LogBuilder("ttsPlayErr", subTag, extraParams)
        CommonMonitor.getInstance().reportDefaultMsg(logBuilder, null)
    }

    fun trackVoiceBroadcastSwitch(msgId: String?, templateId: String?) {
        val params = HashMap<String, Any?>()
        // Same combined id format as trackControlPlay.
        params["msg_id"] = if (msgId.isNullOrEmpty()) "_" else msgId
        params["msg_id"] = params["msg_id"].toString() + "#" + templateId
        OmegaSDKAdapter.trackEvent("ibt_gd_voice_broadcast_sw", params)
    }
}
