/*
 * Registers the native share-setting channel handlers on each messenger it is given, backed by a
 * new ShareSettingUniNativeImpl, and logs the registration. This only happens while the
 * person-center share toggle is on, the same check ShareSettingRegistry uses.
 */
package com.didiglobal.safetyToolkit.bridge.share

import android.util.Log
import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.uniapi.sharesetting.nativeapi.ShareSettingChannels
import com.didiglobal.safetyToolkit.bridge.share.uni.ShareLocationController
import com.didiglobal.safetyToolkit.bridge.share.uni.ShareSettingUniNativeImpl
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class ShareSettingUniRegistrar : MessengerRegistrar {
    override fun registerChannels(messenger: BinaryMessenger) {
        if (ShareLocationController.isFlutterPersonCenterShareToggleOn()) {
            // A fresh implementation is created per call, so each messenger gets its own handler
            // instance.
            ShareSettingChannels.registerHandlers(messenger, ShareSettingUniNativeImpl())

            Log.i("ShareSettingUniNativeImpl","register")
        }
    }
}
