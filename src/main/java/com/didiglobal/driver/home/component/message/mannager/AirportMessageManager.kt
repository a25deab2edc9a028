/*
 * Turns airport queue pushes into AirportQueueMessage objects for MessageCenter and keeps the
 * latest relevant push in preferences so restoreMessage can replay it. Both entry points go
 * through dispatch, which first updates the stored push by code and then parses the JSON body. A
 * body that fails to parse is logged and nothing is dispatched.
 */
package com.didiglobal.driver.home.component.message.mannager

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.home.component.message.model.AirportPushData
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider

/**
 * 机场司机排队接机信息
 */
object AirportMessageManager {

    fun sendMessage(code: Int, msg: String) {
        dispatch(code, msg, false)
    }

    /**
     * 广播机场状态
     *
     * @param isRecovery 是否是后台App启动时的消息恢复
     */
    private fun dispatch(code: Int, msg: String, isRecovery: Boolean) {
        DriverLogger.getInstance().d4("sendDriverQueueBroadcast:$code msg:$msg isRecovery:$isRecovery")
        // Codes 2000 and 2002 overwrite the stored push with this code and body, 2001 stores -1
        // with a null body, and any other code leaves the stored value unchanged.
        when (code) {
            2000, 2002 -> DriverPreferences.getEditor().setDriverQueuePush(code, msg)
            2001 -> DriverPreferences.getEditor().setDriverQueuePush(-1, null)
            else -> Unit
        }
        parseAirportPushData(msg)?.apply {
            MessageCenter.instance.dispatchMessage(AirportQueueMessage(code, this))
        }
    }

    fun restoreMessage() {
        DriverPreferences.getEditor().driverQueuePush?.run {
            // Replaying through dispatch rewrites the same stored pair for codes 2000 and 2002;
            // the recovery flag only changes the log line.
            dispatch(first, second, true)
        }
    }

    /**
     * 解析机场相关信息
     */
    private fun parseAirportPushData(msg: String): AirportPushData? {
        return try {
            GsonProvider.getGson().fromJson(msg, AirportPushData::class.java)
        } catch (e: Exception) {
            DriverLogger.getInstance().logError("parseAirportPushData error", e)
            null
        }
    }
}
