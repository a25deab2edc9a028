/*
 * Queues announce messages for the floating message bar, and MessageCenter stores it under key 3
 * because getCount returns 3. Each bound message is queued and gets a one-off timer on a single
 * background thread that dismisses it later. Unbinding dismisses a message directly, while hide
 * and show cancel the queue's timer or refresh the queue.
 */
package com.didiglobal.driver.home.component.message.handler

import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.home.component.message.base.MessageCardPresenter2
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import com.didiglobal.driver.home.component.message.view.CommonMessageCard
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 普通消息飘条
 */
@AutoRegister
class CommonMessageHandler : MessageCardPresenter2<AnnounceMessage, CommonMessageCard>() {

    private val queue = CommonMessageQueue(this)
    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    override fun onBind(message: AnnounceMessage) {
        queue.offer(message)
        // 定时过期
        scheduleRemoval(message)
    }

    /**
     * 定时移除消息
     */
    private fun scheduleRemoval(message: AnnounceMessage) {
        // The delay is the message's position value in seconds: a message with position 5 is
        // removed five seconds after binding, on the scheduler thread rather than the caller's.
        scheduler.schedule(Runnable {
            removeExpired(message)
        }, message.position.toLong(), TimeUnit.SECONDS)
    }

    /**
     * 移除过期消息
     */
    private fun removeExpired(message: AnnounceMessage) {
        // The contains check skips messages that onUnbind already dismissed, so a late timer does
        // nothing.
        if (queue.contains(message)) queue.dismiss(message, cancelTimer = false)
    }

    override fun onUnbind(message: AnnounceMessage?) {
        queue.dismiss(message, cancelTimer = true)
    }

    override fun getItems() = queue.toList()

    override fun hide() {
        queue.cancelTimer()
    }

    override fun show() {
        queue.refresh()
    }

    override fun getCount() = 3
}
