/*
 * Handles push type 627 the same way as the cashier notice handler: each raw message is logged,
 * wrapped in a PushMessage and posted to the default EventBus.
 */
package com.didiglobal.driver.protobuf

import android.util.Log
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.core.support.protobuf.PushHandler
import com.didiglobal.driver.home.component.earningnotice.event.PushMessage
import org.greenrobot.eventbus.EventBus

@AutoRegister
class EarningNoticeRewardPush : PushHandler {
    override fun getType(): Int =
        627

    override fun handle(msg: String) {
        Log.d( "EarningNoticeCards_Reward -- ", "receive push....")
        EventBus.getDefault().post(PushMessage(msg))
    }
}
