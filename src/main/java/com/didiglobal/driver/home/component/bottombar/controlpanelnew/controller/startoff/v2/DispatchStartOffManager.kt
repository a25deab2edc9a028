/*
 * Holds one shared copy of the dispatch countdown data and keeps it current with the backend. It
 * runs a single background HandlerThread with two handlers. workHandler performs requests one at a
 * time, and each request blocks that thread until the listener replies. timerHandler counts the
 * remaining wait down one minute per tick. A successful reply replaces dataModel, may queue a
 * follow-up scene request, restarts the minute timer and asks ControlPanelStateManager to refresh.
 * The text and timer controllers then read the new values through isDisplayable, hasWaitTime,
 * getText and getTimeText.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.v2

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.ControlPanelStateManager
import com.didiglobal.driver.home.component.bottombar.controlpanelnew.controller.startoff.DispatchStartOffDataModel
import com.didichuxing.driver.sdk.log.DriverLogger
import com.global.didi.elvish.Elvish
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.BffRequest
import org.json.JSONArray
import kotlin.math.min

class DispatchStartOffManager {
    // 外部可以设置业务数据
    var dataModel: DispatchStartOffDataModel = DispatchStartOffDataModel()
    /**
     * When this is false, requests add a forbidden list containing "stay_region". When it is null
     * or true, no forbidden parameter is sent.
     */
    private var stayRegionAllowed: Boolean? = null
    /**
     * Monitor for the handshake between requestDispatchData and its response listener. The
     * listener sets responded and notifies while holding it.
     */
    private val lock = Object()

    /**
     * Both handlers share one looper, and each request waits for its reply. So fetches never
     * overlap, and timer ticks are held back while a request is still waiting.
     */
    private val workHandler: Handler
    private val timerHandler: Handler

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DispatchStartOffManager() }

        @JvmStatic
        fun getInstance(): DispatchStartOffManager = lazyInstance.value

        private const val MSG_FETCH_DEFAULT = 1
        private const val MSG_FETCH_WITH_SCENE = 2
        private const val MSG_TIMER_TICK = 3
    }

    init {
        val thread = HandlerThread("DispatchStartOff").apply { start() }
        workHandler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_FETCH_DEFAULT -> fetchDefault()
                    MSG_FETCH_WITH_SCENE -> fetchWithScene(msg.obj)
                }
            }
        }
        // Each tick removes a minute and refreshes the panel. Example: restTime 130 becomes 70
        // (tick again in 60 s), then 10, which is below 60, so scheduleRetry fetches again after
        // 10 s.
        timerHandler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                if (isLongWait()) {
                    reduceRemaining()
                    ControlPanelStateManager.lazyInstance.refresh()
                    if (isLongWait()) {
                        sendEmptyMessageDelayed(MSG_TIMER_TICK, 60_000L)
                    } else {
                        scheduleRetry()
                    }
                }
            }
        }
    }

    fun setStayRegionAllowed(value: Boolean?) {
        stayRegionAllowed = value
    }

    /**
     * Only a remainder of 1 to 59 seconds triggers a new fetch. A value of 0 or less schedules
     * nothing.
     */
    private fun scheduleRetry() {
        val retrySeconds = dataModel.restTime
        if (retrySeconds in 1..59) {
            scheduleDelayedFetch(retrySeconds.toLong())
        }
    }

    private fun scheduleDelayedFetch(delay: Long) {
        // This posts a Runnable rather than a MSG_ message, so cancelPending's removeMessages
        // calls do not drop it.
        workHandler.postDelayed({
            fetch()
        }, delay * 1000)
    }

    // 主动调用，获取调度倒计时工具
    fun fetch() {
        // Drops any queued default or scene fetch first, so repeated calls collapse into one
        // pending request.
        cancelPending()
        workHandler.sendEmptyMessage(MSG_FETCH_DEFAULT)
    }

    private fun scheduleTimeoutMessage(timeout: Long) {
        // A queued default fetch takes precedence. Otherwise any earlier scene fetch is replaced,
        // so at most one stays queued.
        if (workHandler.hasMessages(MSG_FETCH_DEFAULT)) return
        if (workHandler.hasMessages(MSG_FETCH_WITH_SCENE)) {
            workHandler.removeMessages(MSG_FETCH_WITH_SCENE)
        }
        Message.obtain(workHandler).apply {
            what = MSG_FETCH_WITH_SCENE
            // The scene is captured now. The delayed request uses the scene from the reply that
            // scheduled it, even if dataModel changes later.
            obj = dataModel.scene
        }.apply {
            workHandler.sendMessageDelayed(this, timeout * 1000)
        }
    }

    private fun cancelPending() {
        workHandler.removeMessages(MSG_FETCH_DEFAULT)
        workHandler.removeMessages(MSG_FETCH_WITH_SCENE)
    }

    private fun fetchWithScene(scene: Any) {
        // A scene that is not a String is sent as an empty scene, which behaves the same as
        // fetchDefault.
        val sceneString = if (scene is String) scene else ""
        requestDispatchData(sceneString)
    }

    private fun fetchDefault() {
        requestDispatchData("")
    }

    private fun requestDispatchData(scene: String) {
        var responded = false
        //请求接口
        val bffRequest: BffRequest<DispatchStartOffDataModel> =
                BffRequest<DispatchStartOffDataModel>(
                    "expo/driverDispatch",
                    object : ResponseListener<DispatchStartOffDataModel?> {
                        override fun onError(traceId: String?, exception: NBaseResponse?) {
                            notifyLock()
                        }

                        override fun onSuccess(
                            traceId: String?,
                            response: DispatchStartOffDataModel?
                        ) {
                            DriverLogger.getInstance().d("DispatchStartOff", "response model = " + response)
                            response?.let {
                                dataModel = response
                                // The follow-up waits for the shorter of the two positive values.
                                // Example: intervalTime 30 and restTime 120 give a scene fetch
                                // after 30 s.
                                if (response.intervalTime > 0 && response.restTime > 0) {
                                    scheduleTimeoutMessage(min(response.intervalTime, response.restTime).toLong())
                                }
                                rescheduleTimer()
                            }
                            // Runs even when the response is null, so the panel re-evaluates its
                            // state after every successful callback.
                            ControlPanelStateManager.lazyInstance.refresh()
                            notifyLock()
                        }

                        private fun notifyLock() {
                            synchronized(lock) {
                                responded = true
                                try {
                                    lock.notify()
                                } catch (e: Exception) {
                                    DriverLogger.getInstance().e("DispatchStartOff", "notify exception = " + e)
                                }
                            }
                        }
                    })
        bffRequest.putParam("component_id", "driver_dispatch_tool")
        if (stayRegionAllowed == false) {
            val forbidden = JSONArray()
            forbidden.put("stay_region")
            bffRequest.putParam("forbidden", forbidden)
        }

        if (scene.isNotEmpty()) {
            val sceneJson = JSONArray()
            sceneJson.put(scene)
            bffRequest.putParam("scene", sceneJson)
        }
        DriverLogger.getInstance().d("DispatchStartOff", "request query params = " + bffRequest.getParams())
        BffCaller().callWithRequest(bffRequest)
        synchronized(lock) {
            try {
                // The loop guards against spurious wakeups. Because responded is set under the
                // same lock, a reply that arrives before wait() is not missed.
                while (!responded) lock.wait()
            } catch (e: Exception) {
                DriverLogger.getInstance().e("DispatchStartOff", "wait exception = " + e)
            }
        }

    }

    /**
     * Shown only when there is a title, no positive wait time, and a scene other than
     * "stay_region" (case-insensitive). This is the opposite case from hasWaitTime, which requires
     * a positive wait.
     */
    val isDisplayable: Boolean
        get() = dataModel.mainTitle.isNotEmpty() && !hasWaitTime() && !"stay_region".equals(
            dataModel.scene,
            ignoreCase = true
        )

    fun hasWaitTime(): Boolean {
        return dataModel.mainTitle.isNotEmpty() && dataModel.restTime > 0
    }

    fun getText(): String {
        return dataModel.mainTitle
    }

    fun getTimeText(): String {
        // Rounds up to whole minutes before formatting. Example: restTime 61 gives (61+59)/60 = 2,
        // and 120 seconds are formatted. A restTime of 0 gives a single space.
        return if (dataModel.restTime == 0) " " else {
            Elvish.durationFormatter().format(((dataModel.restTime + 59) / 60) * 60, false)
        }
    }

    fun isLongWait(): Boolean {
        return dataModel.restTime >= 60
    }

    fun reduceRemaining() {
        dataModel.restTime -= 60
    }

    fun rescheduleTimer() {
        // Any pending tick is removed first, so only one tick is ever queued and the first one
        // fires a full minute after the reply.
        if (isLongWait()) {
            timerHandler.removeMessages(MSG_TIMER_TICK)
            timerHandler.sendEmptyMessageDelayed(MSG_TIMER_TICK, 60_000L)
        }
    }

}
