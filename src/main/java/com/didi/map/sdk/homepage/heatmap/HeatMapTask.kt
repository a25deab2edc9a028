/*
 * Polls heat-map data for the current map camera on a repeating timer and hands each good response
 * to HomePageController for drawing. run() reads zoom and center, sends one request if there is a
 * center, then reposts itself after the request interval. start() posts run() after 100 ms, but
 * only when the camera has moved enough, the task was stopped, or the call is forced. stop() and
 * the paused flag end the loop. lastZoom and lastCenter hold the camera of the last request; a
 * failed or rejected response resets them so the next start() requests again.
 */
package com.didi.map.sdk.homepage.heatmap

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.common.HeatMapRequester
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingManager
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * 热力图定时任务
 */
class HeatMapTask(private val mContext: Context, private val mMap: DidiMap2) : Runnable {
    /**
     * Session id from the last bound response, sent back with the next request; it becomes an
     * empty string before the first request.
     */
    private var lastDataId: String? = null
    private var lastZoom = 0.0
    private var zoom = 0.0
    private var lastCenter: LatLng? = null
    private var center: LatLng? = null
    /**
     * Default is 5 × 60 × 1000 = 300000 ms; getRequestInterval() overwrites it, and the new value
     * stays after that.
     */
    private var reqInterval = 5 * 60 * 1000L

    private var state = State.RUNNING

    private enum class State {
        RUNNING, STOP
    }

    /**
     * While this is true, run() returns without reposting, so polling stops until
     * setSuspended(false).
     */
    private var paused = AtomicBoolean(false)

    override fun run() {
        // Returning here skips postDelayed below, so the loop ends; only start() posts it again.
        if (state != State.RUNNING || paused.get()) {
            return
        }
        zoom = BestViewUtil.getCurrentZoom(mMap)
        center = BestViewUtil.getCameraCenter(mMap)
        if (lastDataId == null) lastDataId = ""
        val mapCenter = center
        if (mapCenter != null) {
            lastZoom = zoom
            lastCenter = mapCenter
            DriverLogger.getInstance().d3("HeatMapTask", "start http request")
            HeatMapRequester.requestHeatMap(lastDataId,
                BestViewUtil.getRadius(mMap),
                zoom,
                center!!,
                NightModeChecker.isNightMode(mContext),
                HeatMapPrefs.getOrCreateInstance().getHeatMapReqType(),
                DriverSchedulingManager.instance.canStartScheduling(),
                callback = object : ResponseListener<HeatMapData> {
                    override fun onError(s: String?, response: NBaseResponse?) {
                        // A null lastCenter makes needsRefresh() return true, so the next start()
                        // requests again instead of being skipped.
                        lastCenter = null
                        lastZoom = 0.0
                    }

                    override fun onSuccess(s: String?, heatMapData: HeatMapData?) {
                        // A response that arrives after stop() is dropped and treated like a
                        // failure.
                        if (heatMapData != null && heatMapData.errno == 0 && state == State.RUNNING) {
                            bindHeatMapData(heatMapData)
                            return
                        }
                        lastCenter = null
                        lastZoom = 0.0
                    }
                })
        }
        // This reposting also runs when the center was null, so polling goes on even though no
        // request was sent.
        val r: Runnable = this
        // 先移除回调,保证不会同时执行多个
        ThreadUtil.removeCallbacks(r)
        ThreadUtil.postDelayed(r, getRequestInterval())
    }

    private fun bindHeatMapData(data: HeatMapData) {
        var needRefresh = false
        lastZoom = zoom
        lastCenter = center
        val heatData = data.heatData
        if (heatData != null) {
            lastDataId = heatData.sessionId
            HeatMapProcessor.processHeatData(data)
            val innerData = heatData.dispCenter
            // lastCenter is null here only when run() read no center; the server's display center
            // is then used, and needRefresh = true is passed to updateHeatMap.
            if (lastCenter == null
                && innerData != null && innerData.pointLatLng != null
            ) {
                needRefresh = true
                lastCenter = innerData.pointLatLng
            }
        } else if (data.mixHeatData != null && data.mixHeatData.size > 0) {
            lastDataId = data.mixHeatData[0].sessionId
            HeatMapProcessor.processHeatData(data)
            val innerData = data.mixHeatData[0].dispCenter
            if (lastCenter == null
                && innerData != null && innerData.pointLatLng != null
            ) {
                needRefresh = true
                lastCenter = innerData.pointLatLng
            }
        }
        DriverLogger.getInstance().d3("HeatMapTask", "bindHeatMapData")
        HomePageController.getInstance(mContext, mMap).updateHeatMap(data, needRefresh)
    }

    /**
     * 判断缩放等级或地图中心的变化是否大到需要重新请求
     *
     * @return boolean
     */
    private fun needsRefresh(): Boolean {
        // 缩放等级的变化达到0.5,立刻请求一次
        val zoomDis = lastZoom - BestViewUtil.getCurrentZoom(mMap)
        // Example: lastZoom 15.0 and current zoom 14.4 give 0.6, which triggers a request; 14.7
        // gives 0.3, which does not.
        if (abs(zoomDis) >= 0.5) {
            return true
        }
        // There is no center when no request has been made yet or after a failure, so a request is
        // forced.
        val lastCenter = lastCenter ?: return true
        val centerDis = BestViewUtil.getDistanceFromScreenCenter(mMap, lastCenter)
        // Example: with a radius of 400 px, moving the last center 200 px or more from the screen
        // center triggers a request.
        return centerDis >= BestViewUtil.getRadiusPixels(mMap) / 2
    }

    /**
     * @param excuteImmediate 是否立即执行
     * @return boolean 是否启动
     */
    fun start(excuteImmediate: Boolean = false): Boolean {
        // This is the only path that returns false without posting: the task is running, the
        // camera is close to the last request, and no immediate run was asked for.
        if (!needsRefresh() && state == State.RUNNING && !excuteImmediate) {
            state = State.RUNNING
            return false
        }
        state = State.RUNNING
        val r: Runnable = this
        // 先移除回调,保证不会同时执行多个
        ThreadUtil.removeCallbacks(r)
        ThreadUtil.postDelayed(r, 100L)
        DriverLogger.getInstance().d3("HeatMapTask", "start")
        return true
    }

    fun resume() {
        // This restarts only after stop(); while running it does nothing, even if the camera has
        // moved.
        if (state == State.STOP) {
            start()
        }
    }

    fun stop() {
        state = State.STOP
        val r: Runnable = this
        ThreadUtil.removeCallbacks(r)
        DriverLogger.getInstance().d3("HeatMapTask", "stop")
    }

    fun setSuspended(suspended: Boolean) {
        // compareAndSet succeeds only when the flag actually flips, so repeated calls with the
        // same value do nothing; unpausing forces start(true), because run() stopped reposting
        // while paused.
        if (paused.compareAndSet(!suspended, suspended)) {
            // 为 true 的时候, 已经过滤了
            if (!paused.get()) {
                start(true)
            }
        }
    }

    private fun getRequestInterval(): Long {
        val apolloToggle = ApolloSdk.getToggle("global_driver_heatmap_request", false)
        var requestInterval = -1
        if (apolloToggle.allow()) {
            // request_frequency is in minutes; for example, 3 gives 3 × 60 × 1000 = 180000 ms. A
            // toggle that is off or a value of 0 or less keeps the previous reqInterval.
            requestInterval = apolloToggle.getExperiment().getParam("request_frequency", requestInterval) as Int
        }
        if (requestInterval > 0) {
            reqInterval = (requestInterval * 60 * 1000).toLong()
        }
        return reqInterval
    }
}
