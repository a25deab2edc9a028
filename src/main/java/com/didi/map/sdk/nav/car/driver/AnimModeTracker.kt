/*
 * Buffers timestamped animation-mode samples in memory and sends them as one analytics event
 * tagged with the current driver, order and stage, then empties the buffer. Both methods return at
 * once unless DriverAnimApollo.enabled is true, so no samples collect while the experiment is off.
 */
package com.didi.map.sdk.nav.car.driver

import com.didi.common.map.util.DLog
import com.didi.map.sdk.maprouter.info.DriverInfoManager
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.google.gson.Gson

object AnimModeTracker {
    /**
     * Exposes the object to Java callers as a plain static field named instance.
     */
    @JvmField
    val instance = this
    private val infoList = ArrayList<TrackPoint>()
    private val gson = Gson()

    fun addSample(mode: Double) {
        if (!DriverAnimApollo.enabled) {
            return
        }

        val point = TrackPoint()
        point.ts = System.currentTimeMillis()
        point.mode = mode.toFloat()
        infoList.add(point)
    }

    fun reportAndClear() {
        if (!DriverAnimApollo.enabled) {
            return
        }

        if (infoList.size <= 0) {
            return
        }

        val params = HashMap<String, Any>()
        params["driver_id"] = DriverInfoManager.getInstance().driverId
        params["order_id"] = DriverInfoManager.getInstance().orderId
        params["order_stage"] = DriverInfoManager.getInstance().orderStage
        params["system"] = "android"
        // The whole buffer goes out as a single JSON array string under the "list" key.
        val detail = gson.toJson(infoList)
        params["list"] = detail
        OmegaSDKAdapter.trackEvent("map_driver_g_navi_auto_change_turn_mode_sw", params)

        val sb = StringBuilder()
        val entrys = params.entries
        for (entry in entrys) {
            sb.append("${entry} ")
        }

        DLog.d("AnimModeTracker", "map_driver_g_navi_auto_change_turn_mode_sw: $sb")

        // Cleared only after tracking, so each event holds just the samples added since the last
        // report.
        infoList.clear()
    }
}
