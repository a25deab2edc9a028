/*
 * Keeps one ThemeUniFlutter for the whole process, attaches it to a Flutter messenger, and passes
 * the mute flag to its updateNightMode call.
 */
package com.didiglobal.biz_flutter.audio.bridge

import com.didiglobal.driver.driver_uni_business.uniapi.theme.flutterapi.ThemeUniFlutter
import io.flutter.plugin.common.BinaryMessenger

object AudioChannelHolder {
    private val handler = ThemeUniFlutter()

    fun register(messenger: BinaryMessenger) {
        handler.attach(messenger)
    }

    @JvmStatic
    fun setMuted(muted: Boolean) {
        handler.updateNightMode(muted, null)
    }
}
