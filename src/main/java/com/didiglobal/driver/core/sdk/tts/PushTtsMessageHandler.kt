/*
 * Push handler for message type 301 that passes each non-blank payload string to TtsPlayer as push
 * speech JSON; null or blank payloads are dropped without any tracking.
 */
package com.didiglobal.driver.core.sdk.tts

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.core.support.protobuf.PushHandler
import com.didiglobal.driver.util.TextUtil

@AutoRegister
class PushTtsMessageHandler : PushHandler {

    override fun getType(): Int {
        return 301
    }

    override fun handle(msg: String?) {
        if (TextUtil.isNotBlank(msg)) {
            TtsPlayer.playPushTts(msg!!)
        }
    }
}
