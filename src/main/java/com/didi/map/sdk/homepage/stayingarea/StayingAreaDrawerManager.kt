/*
 * Wraps a PolygonDrawer with lifecycle hooks: entering or resuming shows the fences, leaving hides
 * them, and pausing only logs. setFences adds fences incrementally, while clearFences and destroy
 * both remove every drawn polygon.
 */
package com.didi.map.sdk.homepage.stayingarea

import android.content.Context
import com.didi.common.map.MapController
import com.didichuxing.driver.sdk.log.DriverLogger

class StayingAreaDrawerManager(private val context: Context, map: MapController) {
    private lateinit var polygonDrawer: PolygonDrawer

    init {
        initPolygonDrawer(map)
    }

    private fun initPolygonDrawer(map: MapController) {
        polygonDrawer = PolygonDrawer(context, map)
    }

    fun setFences(list: List<FenceInfo>?) {
        polygonDrawer.drawFences(list)
    }

    fun setVisible(visible: Boolean) {
        polygonDrawer.isVisible = visible
    }

    fun onEnter() {
        DriverLogger.getInstance().log(TAG, "onEnter")
        // Entering reuses onResume, so it logs twice and makes the fences visible.
        onResume()
    }

    fun onResume() {
        DriverLogger.getInstance().log(TAG, "onResume")
        setVisible(true)
    }

    fun onPause() {
        DriverLogger.getInstance().log(TAG, "onPause")
    }

    fun onLeave() {
        DriverLogger.getInstance().log(TAG, "onLeave")
        // Hiding keeps the polygons on the map; only clearFences or destroy removes them.
        setVisible(false)
    }

    fun clearFences() {
        polygonDrawer.clearPolygons()
    }

    fun destroy() {
        polygonDrawer.clearPolygons()
    }

    companion object {
        private val TAG = "StayingAreaDrawerManager"
    }
}
