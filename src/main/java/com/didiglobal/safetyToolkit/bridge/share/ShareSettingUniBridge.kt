/*
 * Holds one ShareSettingFlutter for the process. registerMessenger attaches it to a messenger, and
 * registerHandlers asks Flutter to refresh contacts.
 */
package com.didiglobal.safetyToolkit.bridge.share

import com.didiglobal.driver.driver_uni_business.uniapi.sharesetting.flutterapi.ShareSettingFlutter
import io.flutter.plugin.common.BinaryMessenger

object ShareSettingUniBridge {
    private val bridge: ShareSettingFlutter = ShareSettingFlutter()

    fun registerMessenger(messenger: BinaryMessenger) {
        bridge.attach(messenger)
    }

    @JvmStatic
    fun registerHandlers() {
        bridge.refreshContacts(::onResult)
    }

    /**
     * The reply is discarded, with no retry or error handling.
     */
    private fun onResult(result: Void?) {
        // 结果无需处理
    }
}
