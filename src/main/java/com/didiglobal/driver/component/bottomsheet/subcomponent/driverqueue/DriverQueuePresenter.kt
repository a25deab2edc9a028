/*
 * Drives the queue card from a push. Construction applies the push text first, and then the push
 * code decides whether to show the card and fetch the queue list. Each fetch re-arms a 60-second
 * poll only after its response arrives, and only while pollingActive is true, so fetches form a
 * chain rather than a fixed-rate timer. A shared companion reference tracks the newest presenter,
 * so a later push stops the earlier presenter's chain. Code 2001, or an errno 2202 reply with no
 * data, ends polling.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.driverqueue

import com.didi.sdk.util.StringUtils
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.component.driverqueue.DriverQueueBroadcaster
import com.didiglobal.driver.component.driverqueue.api.DriverQueueApi
import com.didiglobal.driver.component.driverqueue.model.NDriverQueuePushResponse
import com.didiglobal.driver.component.driverqueue.model.NGetQueueListResponse
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener

class DriverQueuePresenter(private val view: DriverQueueView, private val pushCode: Int, private val pushResponse: NDriverQueuePushResponse) {

    companion object {
        /**
         * This is the delay in milliseconds from one response to the next fetch: 60000 ms, which
         * is 60 seconds.
         */
        private const val POLL_INTERVAL = 60000L

        // The presenter of the latest push. Each push gets a new card and presenter.
        private var latest: DriverQueuePresenter? = null
    }

    // 为 true 时收到排队推送隐藏视图
    private var keepVisible = false
    /**
     * updatePolling reads this after every response. Setting it to false stops the chain even
     * while a fetch is in flight, because that response then cancels its tasks instead of
     * reposting.
     */
    private var pollingActive = true

    private val pollTask = Runnable {
        fetchQueueList()
    }

    /**
     * This is posted with no delay for codes 2000 and 2002. Keeping it apart from pollTask lets
     * cancelTasks remove both a pending immediate fetch and a pending poll.
     */
    private val immediateTask = Runnable {
        fetchQueueList()
    }

    /**
     * A new push ends the poll chain of the presenter before it. The push content is applied
     * before the code, so the title and message are set before the view is shown.
     */
    init {
        // Stops the previous presenter. A response it still has in flight will see pollingActive
        // set to false and cancel its tasks rather than schedule another poll.
        latest?.let {
            it.pollingActive = false
            it.cancelTasks()
        }
        latest = this
        applyPushResponse(pushResponse)
        handlePushCode(pushCode)
    }

    /**
     * Cancelling before the immediate post keeps a repeated 2000 or 2002 from starting a second
     * fetch chain. Codes other than 2000, 2001 and 2002 change nothing.
     */
    private fun handlePushCode(code: Int) {
        when (code) {
            2000,
            2002 -> {
                if (keepVisible) {
                    view.hide()
                } else {
                    view.show()
                }
                pollingActive = true
                cancelTasks()
                ThreadUtil.post(immediateTask)
            }
            2001 -> {
                pollingActive = false
                view.show()
                // Passing null empties the queue list that the view shows.
                view.setQueueListInfo(null)
                cancelTasks()
            }
        }
    }

    /**
     * A null response is ignored. The title and any speech need a non-empty msg, but the reason is
     * passed to the view even when msg is empty, and setMessage hides it when the reason itself is
     * empty.
     */
    private fun applyPushResponse(res: NDriverQueuePushResponse?) {
        res?.also {
            if (!StringUtils.isEmpty(it.msg)) {
                view.setTitle(it.msg)
                if (it.isBroadcast == 1) {
                    // In Australia a broadcast push plays a specific audio clip instead of
                    // speaking the message.
                    if (CountryUtils.isCountry("australia")) {
                        TtsManager.cancel(R.raw.enter_notify_area)
                    } else{
                        TtsManager.speak(it.msg)
                    }
                }
            }
            view.setMessage(it.reason)
        }
    }

    private fun updatePolling() {
        if (pollingActive) {
            startPollTimer()
        } else {
            cancelTasks()
        }
    }

    private fun startPollTimer(): Boolean = ThreadUtil.postDelayed(pollTask, POLL_INTERVAL)

    private fun cancelTasks() {
        ThreadUtil.removeCallbacks(immediateTask)
        ThreadUtil.removeCallbacks(pollTask)
    }

    /**
     * Both callbacks end in updatePolling, so an error reply also schedules a retry 60 seconds
     * later while polling is active.
     */
    private fun fetchQueueList() {
        DriverLogger.getInstance().d4("getQueueList")
        DriverQueueApi().requestQueueList(object : ResponseListener<NGetQueueListResponse> {

            override fun onError(requestKey: String?, response: NBaseResponse?) {
                updatePolling()
            }

            override fun onSuccess(requestKey: String?, response: NGetQueueListResponse?) {
                // On errno 0 the list is shown. On errno 2202 with null data, polling stops and a
                // 2001 push is dispatched, with title and reason taken from string resources. Any
                // other errno leaves the shown list unchanged.
                response?.takeIf { response.errno == 0 }?.also {
                    view.setQueueListInfo(response)
                } ?: response?.takeIf {
                    response.errno == 2202 && null == response.data
                }?.apply {
                    pollingActive = false
                    DriverQueueBroadcaster.dispatch(2001,
                            "{ \"msg\": \"" + view.getResources().getString(R.string.driver_queue_quited_title)
                                    + "\",\"is_broadcast\": 0" + ", \"show_reason\": \"" +
                                    view.getResources().getString(R.string.driver_queue_quited_tips_msg) + "\"}")
                }

                // This runs after either branch. After a 2202 reply, pollingActive is already
                // false, so this call cancels tasks rather than reposting.
                updatePolling()
            }
        })
    }
}
