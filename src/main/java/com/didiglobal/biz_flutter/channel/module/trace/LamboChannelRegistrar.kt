/*
 * Registers a new LamboTraceHandler with TraceChannel on the given messenger, so trace, span,
 * error and event calls from Flutter reach the handler below.
 */
package com.didiglobal.biz_flutter.channel.module.trace

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import com.didiglobal.biz_flutter.channel.module.trace.impl.LamboTraceHandler
import com.didiglobal.driver.driver_uni_business.trace.TraceChannel
import io.flutter.plugin.common.BinaryMessenger

@AutoRegister
class LamboChannelRegistrar : MessengerRegistrar {
    override fun registerChannels(binaryMessenger: BinaryMessenger) {
        TraceChannel.registerTraceHandlers(binaryMessenger, LamboTraceHandler())
    }
}
