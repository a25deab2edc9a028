/*
 * Starts the broadcast-order heat map task when the map settles, and once when start is called,
 * but only after canShowHeatMap agrees. The first check may move the camera to the best view and
 * return false, so drawing waits for a later onMapStable call. The toggle value and the passed
 * check are cached; destroy re-arms the view check, and forceRefresh skips the gate.
 */
package com.didi.map.sdk.broadorder.drawer

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.broadorder.HeatMapTaskBroad
import com.didi.map.sdk.homepage.listener.EmptyMapListener
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didichuxing.apollo.sdk.ApolloSdk

/**
 * 司机板单广播绘制入口，协调热区.
 */
class BroadOrderDrawer(private val context: Context, private val map: DidiMap2) : EmptyMapListener() {

    private val heatMapTask = HeatMapTaskBroad(context, map)

    /**
     * Null until the first gate check, then cached for the object's life; destroy does not reset
     * it.
     */
    private var bestViewNeeded: Boolean? = null
    private var pendingCheck = true

    private val canShowHeatMap: Boolean
        get() {
            if (null == bestViewNeeded) {
                // When the toggle is disabled this becomes true and the best-view check is skipped
                // entirely.
                bestViewNeeded = !ApolloSdk.getToggle("gd_heatmap_broad_bestview_needed").isEnabled()
            }
            if (bestViewNeeded == true) {
                return true
            }
            // Stays true until some stable callback finds the map already at the best view; each
            // failed check starts another camera animation.
            if (pendingCheck) {
                if (!BestViewUtil.isBestView(map)) {
                    BestViewUtil.animateToBestView(map)
                    return false
                }
                pendingCheck = false
            }

            return true
        }

    override fun onMapStable() {
        if (canShowHeatMap) {
            heatMapTask.start()
        }
    }

    fun start() {
        map.addMapGestureListener(this)
        onMapStable()
    }

    fun stop() {
        map.removeMapGestureListener(this)
        heatMapTask.stop()
    }

    fun destroy() {
        stop()
        pendingCheck = true
    }

    /**
     * Passes true to the task directly, without the gate or the gesture listener.
     */
    fun forceRefresh() {
        heatMapTask.start(true)
    }
}
