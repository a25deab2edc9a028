/*
 * Registers the Flutter channels of every MessengerRegistrar that ServiceFactory supplies on a
 * given BinaryMessenger.
 */
package com.didiglobal.biz_flutter.channel

import android.util.Log
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.ServiceFactory
import com.didiglobal.biz_flutter.channel.api.MessengerRegistrar
import io.flutter.plugin.common.BinaryMessenger

object ChannelRegistry {
    /**
     * The object obtains the loader once, when it is first used, and reuses it for every
     * registerAll call.
     */
    private val handlers: ServiceFactory<MessengerRegistrar> = ServiceFactory.load(
        MessengerRegistrar::class.java
    )

    fun registerAll(binaryMessenger: BinaryMessenger) {
        handlers.forEach {
            // A registrar that throws is logged with its stack trace, and the remaining registrars
            // still register.
            runCatching {
                it.registerChannels(binaryMessenger)
            }.onFailure {
                DriverLogger.getInstance().logFile2(
                    Log.getStackTraceString(it)
                )
            }
        }
    }
}
