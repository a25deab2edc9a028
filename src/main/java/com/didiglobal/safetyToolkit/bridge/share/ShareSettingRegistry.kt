/*
 * When the person-center share toggle is on, attaches the Flutter share-settings bridge to the
 * messenger. From then on it re-pushes contacts to Flutter whenever ShareSettingManager reports a
 * change; when the toggle is off, nothing is registered.
 */
package com.didiglobal.safetyToolkit.bridge.share

import com.didi.safetoolkit.business.share.manager.ShareSettingManager
import com.didichuxing.foundation.service.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.safetyToolkit.bridge.share.uni.ShareLocationController
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
open class ShareSettingRegistry : MessengerRegistrar {
    override fun registerChannels(messenger: BinaryMessenger) {
        if (ShareLocationController.isFlutterPersonCenterShareToggleOn()) {
            ShareSettingUniBridge.registerMessenger(messenger)
            // The listener calls refreshContacts on the single shared bridge, which
            // registerMessenger attached just above.
            ShareSettingManager.setOnChangeListener { ShareSettingUniBridge.registerHandlers() }
        }
    }
}
