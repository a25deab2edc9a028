/*
 * Implements MessagePresenter by passing each tip, dialog and coded message to
 * BroadcastChannelHelper. The helper posts them as events through the EventbusUniFlutter instance
 * that BroadcastChannelRegistrar attaches to the messenger.
 */
package com.didiglobal.biz_flutter.channel.module.eventbus

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.biz_flutter.channel.module.eventbus.impl.BroadcastChannelHelper
import com.didiglobal.service_api.bridge.MessagePresenter

@AutoRegister
open class BroadcastSender : MessagePresenter {
    override fun showTip(key: String) {
        BroadcastChannelHelper.sendBroadcast(key)
    }

    override fun showDialog(key: String, data: String) {
        BroadcastChannelHelper.sendBroadcastWithData(key, data)
    }

    override fun showMessage(key: Int, data: String) {
        BroadcastChannelHelper.sendBroadcastWithCode(key, data)
    }
}
