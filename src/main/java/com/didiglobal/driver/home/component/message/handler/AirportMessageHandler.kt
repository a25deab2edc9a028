/*
 * Shows the airport queue card. On bind it keeps the message and, depending on the type, either
 * polls the queue list API or presents the message directly. Types 2000 and 2002 start polling: a
 * request goes out at once and then every 60 s while autoHide stays true, and each errno 0
 * response is attached to the current message, which is then added to the manager. Type 2001 stops
 * polling and shows the message as it is; on its first unbind a hide is scheduled 5 s later
 * through MessageCenter. An errno 2202 response with no data turns polling off and sends a 2001
 * message built from string resources. All timers run on UiThreadHandler.
 */
package com.didiglobal.driver.home.component.message.handler

import com.didi.sdk.util.UiThreadHandler
import com.didi.sdk.util.ToastHelper
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.foundation.services.annotation.AutoRegister
import com.didiglobal.driver.au.R
import com.didiglobal.driver.home.component.message.base.MessageCardPresenter2
import com.didiglobal.driver.home.component.message.mannager.AirportMessageManager
import com.didiglobal.driver.home.component.message.mannager.MessageCenter
import com.didiglobal.driver.home.component.message.model.AirportQueueMessage
import com.didiglobal.driver.home.component.message.model.NGetQueueListResponse
import com.didiglobal.driver.home.component.message.view.AirportMessageCard
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.ResponseListener

@AutoRegister
class AirportMessageHandler : MessageCardPresenter2<AirportQueueMessage, AirportMessageCard>() {

    /**
     * Holds the last bound message. It becomes null on a full unbind, which empties getItems and
     * makes show only report the count.
     */
    private var currentMessage: AirportQueueMessage? = null
    /**
     * When this is false, scheduleRefresh cancels further polls instead of posting the next one.
     */
    private var autoHide: Boolean = true

    /**
     * Two runnables make the same request so the immediate refresh and the delayed poll can be
     * removed separately. cancelPending removes both.
     */
    private val fetchRunnable = Runnable {
        requestQueue()
    }

    private val refreshRunnable = Runnable {
        requestQueue()
    }

    /**
     * Hides the card by passing getCount(), which is 2, to MessageCenter.hideMessage.
     */
    private val dismissRunnable = Runnable {
        MessageCenter.instance.hideMessage(getCount())
    }

    override fun onBind(message: AirportQueueMessage) {
        if (DriverApplication.getInstance().isDebugBuild) {
            ToastHelper.show(DriverApplication.getInstance().applicationContext, "Type: ${message.type}, msg title:${message.pushData.msg}, msg content:${message.pushData.reason}")
        }
        currentMessage = message
        dispatchByType(message)
    }

    /**
     * 根据推送类型处理不同的逻辑
     */
    private fun dispatchByType(message: AirportQueueMessage) {
        when (message.type) {
            2000, 2002 -> {
                autoHide = true
                cancelPending()
                // A new polling message cancels any hide still pending from an earlier 2001 unbind
                // before requesting at once.
                UiThreadHandler.removeCallbacks(dismissRunnable)
                UiThreadHandler.post(refreshRunnable)
            }
            2001 -> {
                autoHide = false
                cancelPending()
                presentMessage(message)
            }
        }
    }

    private fun presentMessage(message: AirportQueueMessage) {
        // The message is added only while the handler is visible. Otherwise it stays in
        // currentMessage for a later show.
        if (isVisible) {
            manager?.add(message)
        }
    }

    override fun onUnbind(message: AirportQueueMessage?) {
        // The first unbind of a 2001 message sets its flag and delays a hide by 5000 ms, keeping
        // currentMessage. A second unbind, or an unbind of any other type, clears currentMessage
        // and sets the manager's count and limit to 2.
        if (currentMessage?.type == 2001 && currentMessage?.flag != true) {
            currentMessage?.flag = true
            UiThreadHandler.postDelayed(dismissRunnable, 5 * 1000.toLong())
            return
        }
        currentMessage = null
        manager?.setCount(getCount())
        manager?.setLimit(getCount())
    }

    private fun requestQueue() {
        sendRequest(object : ResponseListener<NGetQueueListResponse?> {
            override fun onSuccess(tag: String?, message: NGetQueueListResponse?) {
                message?.apply {
                    if (errno == 0) {
                        currentMessage?.apply {
                            queueList = message
                            presentMessage(this)
                        }
                    } else if (errno == 2202 && message.data == null) {
                        autoHide = false
                        // Builds a JSON text with msg, is_broadcast 0 and show_reason, taken from
                        // the two string resources.
                        val msg = """{ "msg": "${TextUtil.getString(R.string.driver_queue_quited_title)}",${"\""}is_broadcast${"\""}: 0, ${"\""}show_reason${"\""}: "${TextUtil.getString(R.string.driver_queue_quited_tips_msg)}"}"""
                        AirportMessageManager.sendMessage(2001, msg)
                    }
                }
                // After every success callback, including a null body or another errno,
                // scheduleRefresh decides whether to poll again. onError does the same.
                scheduleRefresh()
            }

            override fun onError(tag: String?, resp: NBaseResponse?) {
                scheduleRefresh()
            }
        })

    }

    private fun sendRequest(listener: ResponseListener<NGetQueueListResponse?>) {
        val request = Request.Builder().setApiName("dGetQueueList").addParam("only_queue_up", 1).build()
        RequestDispatcher.getInstance().send(request, listener)
    }


    private fun scheduleRefresh() {
        if (autoHide) {
            postFetchDelayed()
        } else {
            cancelPending()
        }
    }


    /**
     * Posts the next poll after 60 000 ms.
     */
    private fun postFetchDelayed(): Boolean {
        return UiThreadHandler.postDelayed(fetchRunnable, 60 * 1000.toLong())
    }

    private fun cancelPending() {
        UiThreadHandler.removeCallbacks(refreshRunnable)
        UiThreadHandler.removeCallbacks(fetchRunnable)
    }

    override fun getItems(): List<AirportQueueMessage> {
        return if (currentMessage == null) {
            emptyList()
        } else {
            listOf(currentMessage!!)
        }
    }

    override fun show() {
        if (currentMessage == null) {
            manager?.setCount(getCount())
        } else {
            manager?.add(currentMessage!!)
        }
    }

    /**
     * The fixed 2 is used as this card's count and limit and as the key passed to hideMessage.
     */
    override fun getCount(): Int {
        return 2
    }
}
