/*
 * Keeps one MessageCenterFlutterApi that native code uses to push message-center data to Flutter.
 * register must receive a messenger before addMessage or removeMessage are used; both send the
 * whole AnnounceData and ignore the reply.
 */
package com.didiglobal.driver.gsui.message.impl

import com.didiglobal.driver.driver_uni_business.app.message.model.AnnounceData
import com.didiglobal.driver.driver_uni_business.app.message.flutter.MessageCenterFlutterApi
import io.flutter.plugin.common.BinaryMessenger

object MessageCenterHelper {

    private val messageApi = MessageCenterFlutterApi()

    fun register(messenger: BinaryMessenger) {
        messageApi.setUp(messenger)
    }

    fun addMessage(data: AnnounceData) {
        messageApi.addMessage(data, null)
    }

    fun removeMessage(data: AnnounceData) {
        messageApi.removeMessage(data, null)
    }
}
