/*
 * Receives push messages of type 626 and hands each raw message string, wrapped in a PushMessage,
 * to subscribers of the default EventBus after logging its arrival.
 */
package com.didiglobal.driver.protobuf

import android.util.Log
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.core.support.protobuf.PushHandler
import com.didiglobal.driver.home.component.earningnotice.event.PushMessage
import org.greenrobot.eventbus.EventBus

@AutoRegister
class CashierEarningNoticePush : PushHandler {
    override fun getType(): Int =
        626

    override fun handle(msg: String) {
        Log.d( "CashierEarningNoticeCardImpl -- ", "receive push....")
        EventBus.getDefault().post(PushMessage(msg))
    }
}
