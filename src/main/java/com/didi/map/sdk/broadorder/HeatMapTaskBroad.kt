/*
 * Periodically requests heat-map data for the current camera view and passes successful results to
 * the shared broadcast-order controller. start schedules run on ThreadUtil, and run reschedules
 * itself after an interval read from a remote toggle until stop sets STOP and removes the pending
 * callback. lastZoom and lastCenter record the view behind the last request; needsRefresh compares
 * them with the live camera so start can skip redundant requests, and failures clear them to force
 * the next one.
 */
package com.didi.map.sdk.broadorder

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.common.map.model.LatLng
import com.didi.map.sdk.common.HeatMapRequester
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didi.map.sdk.homepage.heatmap.HeatMapProcessor
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import kotlin.math.abs

/**
 * 热力任务
 * 处理热力图数据，并绑定至BroadcastOrderController
 */
class HeatMapTaskBroad(private val context: Context, private val map: DidiMap2) :
    Runnable {
    private var lastZoom = 0.0
    private var lastCenter: LatLng? = null
    private var zoom = 0.0
    private var center: LatLng? = null

    private var state = State.RUNNING


    /**
     * Defaults to 300000 ms. refreshRequestInterval replaces it only with a positive toggle
     * parameter read as minutes, so 3 gives 180000 ms, and a later missing or disabled toggle
     * keeps the last value.
     */
    private var requestIntervalMs: Long = ((5 * 60) * 1000).toLong()
    private fun refreshRequestInterval(): Long {
        val optInfo = ApolloSdk.getToggle(
            APOLLO_NAME, false
        )
        val interval = if (optInfo.isAllowed())
            optInfo.getExperiment().getParam(
                APOLLO_KEY_INTERVAL,
                -1
            )
        else
            -1
        if (interval > 0) {
            requestIntervalMs = ((interval * 60 * 1000).toLong())
        }
        return requestIntervalMs
    }

    override fun run() {
        if (state != State.RUNNING) {
            return
        }
        zoom = BestViewUtil.getCurrentZoom(map)
        center = BestViewUtil.getCameraCenter(map)

        // The first request sends an empty session id; later ones reuse the id returned in
        // bindHeatMapData.
        if (null == sessionId) sessionId = ""

        val centerTmp = center
        if (null != centerTmp) {
            // The view is recorded before the response arrives, so needsRefresh treats it as
            // current while the request is in flight.
            lastZoom = zoom
            lastCenter = centerTmp
            DriverLogger.getInstance().d3(TAG, "start http request")

            HeatMapRequester.requestHeatMap(sessionId, BestViewUtil.getRadius(map), zoom,
                    center!!, NightModeChecker.isNightMode(context), HeatMapPrefs.getOrCreateInstance().getHeatMapReqType(),
                    false,
                    callback = object : ResponseListener<HeatMapData> {
                        override fun onError(s: String?, nBaseResponse: NBaseResponse?) {
                            // Clearing lastCenter makes needsRefresh return true, so the next
                            // start call issues a new request.
                            lastCenter = null
                            lastZoom = 0.0
                        }

                        override fun onSuccess(s: String?, heatMapData: HeatMapData?) {
                            // A reply arriving after stop, or with a nonzero errno, is not shown
                            // and resets the recorded view just as an error does.
                            if (null != heatMapData && heatMapData.errno == 0 && state == State.RUNNING) {
                                bindHeatMapData(heatMapData)
                            } else {
                                lastCenter = null
                                lastZoom = 0.0
                            }
                        }
                    })
        }
        // Removing first keeps a single pending run; the task reposts itself even when no camera
        // center was available.
        ThreadUtil.removeCallbacks(this)
        ThreadUtil.postDelayed(this, refreshRequestInterval())
    }

    /**
     * 处理热力图并绑定进Controller
     */
    private fun bindHeatMapData(heatMapData: HeatMapData) {
        lastZoom = zoom
        lastCenter = center
        val isResetCenter: Boolean

        // Single heat data takes precedence over the mixed list, and from the list only the first
        // entry supplies the session id and display center.
        if (null != heatMapData.heatData) {
            sessionId = heatMapData.heatData.sessionId
            HeatMapProcessor.processHeatData(heatMapData)
            isResetCenter = heatMapData.heatData.dispCenter.run {
                // isResetCenter is true only when no center was recorded and the server supplied a
                // display point, which then becomes lastCenter.
                if (lastCenter == null && this != null && this.pointLatLng != null) {
                    lastCenter = this.pointLatLng
                    true
                } else false
            }
        } else if (null != heatMapData.mixHeatData && heatMapData.mixHeatData.size > 0) {
            sessionId = heatMapData.mixHeatData[0].sessionId
            HeatMapProcessor.processHeatData(heatMapData)
            isResetCenter = heatMapData.mixHeatData[0].dispCenter.run {
                if (lastCenter == null && this != null && this.pointLatLng != null
                ) {
                    lastCenter = this.pointLatLng
                    true
                } else false
            }
        } else {
            isResetCenter = false
        }

        DriverLogger.getInstance().d3(TAG, "bindHeatMapData")

        BroadcastOrderController.getInstance().bindHeatMapData(
            heatMapData,
            isResetCenter
        )
    }

    private var sessionId: String? = null

    /**
     * 判断是否需要刷新
     * 1,缩放级别改变
     * 2,中心点偏移距离
     */
    private fun needsRefresh(): Boolean {
        // A zoom change of 0.5 or more forces a refresh, e.g. 15.0 to 15.5. Otherwise a missing
        // lastCenter forces one, as does a recorded center at least the pixel radius divided by 2
        // from the screen center.
        if (abs(lastZoom - BestViewUtil.getCurrentZoom(map)) >= ZOOM_CHANGED_LV) {
            return true
        }
        val center = lastCenter
        return if (null == center) {
            true
        } else BestViewUtil.getDistanceFromScreenCenter(
            map,
            center
        ) >= (BestViewUtil.getRadiusPixels(map) / OFFSET_DISTANCE_RATE)
    }

    /**
     * 状态
     * RUNNING:运行中
     * STOP:停止
     */
    private enum class State {
        RUNNING, STOP
    }

    fun start(isForce: Boolean = false): Boolean {
        // While running with an up-to-date view and no force flag, nothing is scheduled and false
        // is returned. A stopped task always restarts, with the first run after 100 ms.
        return if (!needsRefresh() && state == State.RUNNING && !isForce) {
            state = State.RUNNING
            false
        } else {
            state = State.RUNNING
            ThreadUtil.removeCallbacks(this)
            ThreadUtil.postDelayed(this, 100L)
            DriverLogger.getInstance().d3(TAG, "start")
            true
        }
    }

    fun stop() {
        // Setting STOP also makes onSuccess discard an in-flight response and makes any run
        // already dequeued return early.
        state = State.STOP
        ThreadUtil.removeCallbacks(this)
        DriverLogger.getInstance().d3(TAG, "stop")
    }

    companion object {

        private const val TAG = "BroadcastOrderController"

        private const val ZOOM_CHANGED_LV = 0.5

        private const val OFFSET_DISTANCE_RATE = 2
        private const val APOLLO_NAME = "global_driver_heatmap_request"
        private const val APOLLO_KEY_INTERVAL = "request_frequency"
    }

}
