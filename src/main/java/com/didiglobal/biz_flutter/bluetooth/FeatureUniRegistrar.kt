/*
 * Connects the Bluetooth channels on the given Flutter messenger to a BluetoothAccessNative
 * handler whenever registerChannels runs.
 */
package com.didiglobal.biz_flutter.bluetooth

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.bluetooth.access.BluetoothAccessNative
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.driver.driver_uni_business.bluetooth.BluetoothUniChannels
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class FeatureUniRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        // A new handler object is built on every call, and this class keeps no reference to it.
        BluetoothUniChannels.setUp(binaryMessenger,BluetoothAccessNative())
    }
}
