/*
 * Handles a route by calling applyAudio first, then passing request.a to
 * DialogUtils.dispatchBundle with a callback that dismisses the current BubbleManager2 bubble. The
 * static applyAudioAdvice lets outside code invoke the private applyAudio on a given handler; it
 * ignores its joinPoint argument.
 */
package com.didiglobal.driver.gsui.router.interceptor.dialog

import android.Manifest
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.core.support.util.dialog.DialogUtils
import com.didiglobal.permission.annotation.RequestPermission
import com.didiglobal.service_api.bubble.BubbleManager2
import org.aspectj.lang.JoinPoint

class DialogAudioAuthRequestHandler : c {

    @RequestPermission(
        permissions = [Manifest.permission.RECORD_AUDIO]
    )
    /**
     * The body is empty, so calling this has an effect only through processing of the RECORD_AUDIO
     * annotation.
     */
    private fun applyAudio() {}


    override fun handle(request: i, result: j) {
        applyAudio()

        DialogUtils.dispatchBundle(request.a) {
            requestAudioAuth()
        }
    }

    /**
     * 关闭当前气泡
     */
    private fun requestAudioAuth() {
        BubbleManager2.getInstance().dismiss()
    }

    companion object {
        /** The permission aspect's around advice body: the audio request itself. */
        @JvmStatic
        fun applyAudioAdvice(handler: DialogAudioAuthRequestHandler, joinPoint: JoinPoint) {
            handler.applyAudio()
        }
    }
}
