/*
 * Holds at most one ban message and hands it to the queue listener that MessageCenter sets as
 * manager; getCount returns 1, so this handler is stored under key 1. A bound message is pushed
 * only while visible, and show pushes it again or, if none is held, reports the key instead.
 */
package com.didiglobal.driver.home.component.message.handler

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.message.base.MessageCardPresenter2
import com.didiglobal.driver.home.component.message.model.PushDataMessage
import com.didiglobal.driver.home.component.message.view.BanMessageCard

/**
 * 封禁提示
 */
@AutoRegister
class BanMessageHandler : MessageCardPresenter2<PushDataMessage, BanMessageCard>() {

    private var message: PushDataMessage? = null

    override fun onBind(message: PushDataMessage) {
        this.message = message
        if (isVisible) manager?.add(message)
    }

    /**
     * Clearing reports 1 as both position and limit, so any handler keyed below 1 may be resumed.
     */
    override fun onUnbind(message: PushDataMessage?) {
        this.message = null
        manager?.setCount(getCount())
        manager?.setLimit(getCount())
    }

    override fun getItems(): List<PushDataMessage> {
        return if (message == null) listOf() else listOf(message!!)
    }

    override fun show() {
        message?.run { manager?.add(this) } ?: manager?.setCount(getCount())
    }

    override fun getCount() = 1
}
