/*
 * MessengerRegistrar that binds ReportChannel on the given Flutter messenger to a new
 * WsgReportNative handler, so calls from Dart on that channel are served natively.
 */
package com.didiglobal.biz_flutter.misc.channel

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.report.WsgReportNative
import com.didiglobal.driver.driver_uni_business.channel.wsg.ReportChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class MiscChannelPlugin : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        ReportChannel.register(binaryMessenger, WsgReportNative())
    }
}
