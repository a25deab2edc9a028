/*
 * Priority queue of announcements that also drives their display through the handler's manager.
 * Ordering comes from PriorityBlockingQueue, so AnnounceMessage's natural ordering decides which
 * head is shown first. While the handler is visible and the manager state is 1, the head is shown
 * for category seconds, then dismissed, and the next head follows. In state 2, each offered
 * message is handed straight to the manager. The timer lives here and is replaced each time a new
 * head is shown.
 */
package com.didiglobal.driver.home.component.message.handler

import android.os.CountDownTimer
import com.didiglobal.driver.home.component.message.model.AnnounceMessage
import java.util.concurrent.PriorityBlockingQueue

class CommonMessageQueue(private val messageHandler: CommonMessageHandler) : PriorityBlockingQueue<AnnounceMessage>() {

    private var countDownTimer: CountDownTimer? = null

    override fun contains(element: AnnounceMessage?): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    /**
     * Always returns true. In state 1, a manager limit of 3 clears the manager instead of showing
     * the head.
     */
    @Synchronized
    override fun offer(message: AnnounceMessage): Boolean {
        super.offer(message)
        if (messageHandler.isVisible) {
            when (messageHandler.manager?.state) {
                1 -> {
                    if (messageHandler.manager?.limit == 3) {
                        messageHandler.manager?.clear()
                    }else{
                        showNext()
                    }
                }
                2 -> messageHandler.manager?.add(message)
            }
        }

        return true
    }

    /**
     * Removes the message and clears the manager. With cancelTimer true, it also stops the running
     * countdown and shows the next head, which is how a finished timer moves the queue forward.
     */
    @Synchronized
    fun dismiss(message: AnnounceMessage?, cancelTimer: Boolean): Boolean {
        remove(message)
        if (cancelTimer) {
            countDownTimer?.cancel()
            showNext()
        }
        messageHandler.manager?.clear()
        return true
    }

    override fun remove(element: AnnounceMessage?): Boolean {
        return super.remove(element)
    }

    private fun showNext() {
        if (messageHandler.isVisible) {
            when (messageHandler.manager?.state) {
                1 -> {
                    val nextMessage = peek()
                    if (nextMessage != null) {
                        messageHandler.manager?.let { listener ->
                            listener.add(nextMessage)
                            countDownTimer?.cancel()
                            // The display lasts category seconds, ticking each second. For
                            // example, category 5 gives 5000 ms, after which dismiss(nextMessage,
                            // true) removes it and shows the next head.
                            countDownTimer = object : CountDownTimer(nextMessage.category * 1000L, 1000) {
                                override fun onFinish() {
                                    dismiss(nextMessage, true)
                                }

                                override fun onTick(millisUntilFinished: Long) {

                                }
                            }.start()
                        }
                    } else {
                        // An empty queue resets the manager's count and limit to the handler's
                        // count.
                        messageHandler.manager?.setCount(messageHandler.count)
                        messageHandler.manager?.setLimit(messageHandler.count)
                    }
                }
            }
        }
    }

    fun refresh() {
        showNext()
    }

    fun cancelTimer() {
        // Calling onFinish first dismisses the shown message and may show the next head with a new
        // timer. The next lines then cancel and drop whichever timer is current, so that head
        // stays without a countdown.
        countDownTimer?.onFinish()
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
