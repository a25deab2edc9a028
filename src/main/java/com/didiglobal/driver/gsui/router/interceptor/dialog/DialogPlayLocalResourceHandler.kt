package com.didiglobal.driver.gsui.router.interceptor.dialog

import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didiglobal.driver.util.TextUtil
import com.didichuxing.driver.sdk.tts.TtsManager

/**
 * description: 播放本地资源
 */
class DialogPlayLocalResourceHandler : c {

    override fun handle(request: i, result: j) {
        // With no context or a blank file name, nothing is played.
        val context = request.d() ?: return

        val fileName: String? = request.a.getString(ROUTER_FILE_NAME)

        if (TextUtil.isBlank(fileName)) {
            return
        }

        // getIdentifier returns 0 when no raw resource has this name, so only a found id is
        // played. For example, "beep" looks up R.raw.beep.
        val resId = context.resources.getIdentifier(fileName, "raw", context.packageName)
        if (resId > 0) {
            TtsManager.cancel(resId)
        }
    }

    companion object {
        private const val ROUTER_FILE_NAME = "file_name"
    }

}
