/*
 * Implements TtsHandler so text-to-speech requests from Dart reach TtsManager, and logs each
 * request to DriverLogger under one tag. playWithPriority picks enqueue or speak from the manual
 * flag. play always speaks at PUSH_MSG priority. playRadio finds a raw resource id from a file
 * name, passes a found id to TtsManager, and logs success or failure. Any exception in playRadio
 * is caught and logged rather than thrown.
 */
package com.didiglobal.biz_flutter.tts.bridge

import android.content.Context
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.Priority
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didiglobal.driver.driver_uni_business.uniapi.tts.nativeapi.TtsHandler
import com.didiglobal.driver.util.TextUtil

open class TtsNativeImpl : TtsHandler {
    private val tag = "TtsUniNativeImpl"

    override fun playWithPriority(ttsText: String?, priority: Long, manual: Boolean) {
        if (manual) {
            // The Long priority is narrowed with toInt before Priority.fromInt, so values outside
            // the Int range wrap; for example, 4294967297 becomes 1.
            TtsManager.enqueue(ttsText, Priority.fromInt(priority.toInt()))
        } else {
            TtsManager.speak(ttsText, Priority.fromInt(priority.toInt()))
        }
        DriverLogger.getInstance()
            .i3(tag, "playWithPriority ttsText:$ttsText;priority:$priority;manual:$manual")
    }

    override fun play(ttsText: String?) {
        TtsManager.speak(ttsText, Priority.PUSH_MSG)
        DriverLogger.getInstance().i3(tag, "play ttsText:$ttsText")
    }

    // Plays a raw resource looked up by file name
    override fun playRadio(radioFileName: String?, priority: Long) {
        try {
            val context: Context = DriverApplication.getInstance().applicationContext
            // A blank name returns before the resource lookup, and nothing is logged for it.
            if (TextUtil.isBlank(radioFileName)) {
                return
            }
            val resId = context.resources.getIdentifier(
                radioFileName,
                "raw",
                context.packageName
            )

            // getIdentifier returns 0 when no raw resource has that name, so only a positive id is
            // used; any other result logs an error.
            if (resId > 0) {
                TtsManager.cancel(resId)
                DriverLogger.getInstance()
                    .i3(tag, "try to playRadio radioFileName:$radioFileName ; priority:$priority")
            } else {
                DriverLogger.getInstance()
                    .e3(tag, "playRadio failed ; radioFileName = $radioFileName")
            }
        } catch (e: Exception) {
            DriverLogger.getInstance()
                .e3("TtsUniNativeImpl", "playRadio : $radioFileName error : $e")
        }
    }
}
