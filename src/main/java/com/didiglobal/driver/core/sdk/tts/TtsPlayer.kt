/*
 * Turns push JSON or plain text into speech by handing it to TtsManager through the private speak
 * helper, then reports each play to TtsTracker. Push and other-model plays attach a callback that
 * tracks message and template ids when playback ends. Single plain-text plays fall back to
 * DefaultTtsCallback, and list plays pass no callback at all. In the two model-based paths,
 * parsing or playback exceptions are caught, reported as play errors and logged to file instead of
 * propagating.
 */
package com.didiglobal.driver.core.sdk.tts

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.PlayCallback
import com.didichuxing.driver.sdk.tts.PlayData
import com.didichuxing.driver.sdk.tts.Priority
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didiglobal.driver.core.sdk.tts.model.OtherTtsModel
import com.didiglobal.driver.core.sdk.tts.model.PushTtsModel
import com.didiglobal.driver.core.sdk.tts.shield.TtsTracker
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider
import com.garvidor.didi.util.ToastUtils

object TtsPlayer {
    @JvmStatic
    fun playPushTts(json: String) {
        try {
            val model = GsonProvider.getGson().fromJson(json, PushTtsModel::class.java)
            // Malformed JSON throws and lands in the catch below; JSON that parses to null or has
            // a blank tts_text returns quietly with nothing tracked.
            if (model == null || !TextUtil.isNotBlank(model.ttsText)) return
            // Show type 1 also shows a long toast, but only when toast_text is non-empty; the
            // speech plays either way.
            if (model.ttsShowType == 1) {
                model.toastText?.let {
                    if (it.isNotEmpty()) {
                        ToastUtils.showPlainLong(model.toastText)
                    }
                }
            }
            // Plays without queueing, at the priority mapped from tts_priority; an unknown code
            // maps to INVALID.
            speak(model.ttsText!!, false, model.toPriority(), object : PlayCallback {
                override fun onStart(status: Int) {}

                override fun onEnd(status: Int) {
                    TtsTracker.trackVoiceBroadcastSwitch(model.msgId, model.templateId)
                }
            })
            // Tracks the raw tts_priority integer rather than the mapped Priority, and fires once
            // speak has been called, not when playback ends.
            TtsTracker.trackControlPlay(model.msgId, model.templateId,
                model.ttsText, 1, model.priority)
        } catch (e: Exception) {
            TtsTracker.trackPlayError("pushTtsPlay", e.message)
            DriverLogger.getInstance().logFile2("pushTtsPlay msg err : ${e.message}")
        }
    }

    /**
     * 默认PUSH_MSG优先级
     */
    @JvmStatic
    @JvmOverloads
    fun playTts(tag: String, ttsText: String, priority: Priority = Priority.PUSH_MSG) {
        if (TextUtil.isNotBlank(ttsText)) {
            speak(ttsText, false, priority, null)
            TtsTracker.trackPlayWithoutControl(tag, ttsText, priority.value)
        }
    }

    @JvmStatic
    fun playTtsWithDefaultPriority(tag: String, ttsText: String) {
        playTts(tag, ttsText)
    }

    @JvmStatic
    fun playTtsList(tag: String, arr: ArrayList<PlayData>,
            priority: Priority) {
        // The whole list goes to TtsManager in one call with no callback; blank entries are still
        // sent but are skipped by the tracking loop.
        TtsManager.playList(arr, priority, null)
        for (playData in arr) {
            if (TextUtil.isNotBlank(playData.text)) {
                TtsTracker.trackPlayWithoutControl(tag, playData.text, priority.value)
            }
        }
    }

    @JvmStatic
    fun playOtherTts(model: OtherTtsModel, queued: Boolean, priority: Priority) {
        try {
            if (!TextUtil.isNotBlank(model.ttsText)) return
            // queued chooses enqueue over speak, and the caller's priority is also the value
            // tracked below.
            speak(model.ttsText!!, queued, priority, object : PlayCallback {
                override fun onStart(status: Int) {}

                override fun onEnd(status: Int) {
                    TtsTracker.trackVoiceBroadcastSwitch(model.msgId, model.templateId)
                }
            })
            TtsTracker.trackControlPlay(model.msgId, model.templateId,
                model.ttsText, 1, priority.value)
        } catch (e: Exception) {
            TtsTracker.trackPlayError("otherTtsPlay", e.message)
            DriverLogger.getInstance().logFile2("otherTtsPlay msg err : ${e.message}")
        }
    }

    private fun speak(text: String, queued: Boolean, priority: Priority, callback: PlayCallback?) {
        // A null callback is replaced so that every single-text play has an end handler.
        val cb = callback ?: DefaultTtsCallback()
        if (queued) TtsManager.enqueue(text, priority, cb) else TtsManager.speak(text, priority, cb)
    }
}
