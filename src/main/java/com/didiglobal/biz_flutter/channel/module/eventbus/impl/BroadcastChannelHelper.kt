/*
 * Holds one EventbusUniFlutter instance shared across the process. register attaches a messenger
 * to it, and the three send methods post a keyed event with no data, with a JSON string, or with
 * an integer code widened to Long.
 */
package com.didiglobal.biz_flutter.channel.module.eventbus.impl

import com.didiglobal.driver.driver_uni_business.eventbus.flutter.EventbusUniFlutter
import io.flutter.plugin.common.BinaryMessenger

object BroadcastChannelHelper {
    private val sender = EventbusUniFlutter()
    fun register(messenger: BinaryMessenger?) {
        sender.attach(messenger)
    }

    fun sendBroadcast(key: String) {
        sender.postEvent(key, null)
    }

    fun sendBroadcastWithData(key: String, data: String) {
        sender.postEventWithModelString(key, data, null)
    }

    fun sendBroadcastWithCode(key: Int, data: String) {
        sender.sendCommonPushWithModelString(key.toLong(), data, null)
    }

}
