/*
 * Draws board heat polygons through three drawers chosen once from HeatMapConfig: a single-layer
 * drawer for request types 0 and 1, and price and order mix drawers fed item by item for types 2,
 * 4 and 6. showHeatMapData only draws data whose reqType matches the type stored in HeatMapPrefs,
 * clearing the other group first. Camera changes and each data call re-evaluate whether the
 * single-layer drawer is enabled from zoom and overlay suppression. enter and resume register
 * camera and location listeners; destroy removes them and hides all drawers without clearing their
 * data.
 */
package com.didi.map.sdk.broadorder.drawer

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.common.map.listener.OnCameraChangeListener
import com.didi.common.map.model.CameraPosition
import com.didi.common.navigation.LocationHelper
import com.didi.map.sdk.broadorder.BroadcastOrderController
import com.didi.map.sdk.config.HeatMapConfig
import com.didi.map.sdk.homepage.listener.LocateListenerAdapter
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonBase
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonController
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonLayer
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonLayer2
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonOverlay
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.driver.sdk.log.DriverLogger

/**
 * 管理排班板单热区，价格热区，海星热区绘制.
 */
class BroadResourceDrawerManager(private val context: Context, private val map: DidiMap2) :
    LocateListenerAdapter(), OnCameraChangeListener {

    /**
     * Assigned by initDrawers from init, so they are set before any public method runs.
     */
    private lateinit var heatPolygonDrawer: HeatPolygonBase
    private lateinit var mixPriceHeatDrawer: HeatPolygonBase
    private lateinit var mixOrderHeatDrawer: HeatPolygonBase
    private val useNewStyle: Boolean

    init {
        // Read once, so a later config change does not swap the drawer classes of an existing
        // manager.
        useNewStyle = HeatMapConfig.useNewDrawers()
        initDrawers()
    }

    private fun initDrawers() {
        heatPolygonDrawer = if (useNewStyle) HeatPolygonLayer2(context, map) else HeatPolygonOverlay(context, map)
        mixPriceHeatDrawer = if (useNewStyle) HeatPolygonLayer(context, map) else HeatPolygonController(context, map)
        mixOrderHeatDrawer = if (useNewStyle) HeatPolygonLayer(context, map) else HeatPolygonController(context, map)
    }

    fun clearAll() {
        heatPolygonDrawer.clear()
        mixOrderHeatDrawer.clear()
        mixPriceHeatDrawer.clear()
    }

    fun showHeatMapData(data: HeatMapData?, moveCamera: Boolean) {
        // With the board heat map pref off, nothing is drawn and visibility is not re-evaluated
        // either.
        if (!HeatMapPrefs.getOrCreateInstance().isShowBoardHeatMap()) {
            return
        }

        val reqType = HeatMapPrefs.getOrCreateInstance().getHeatMapReqType()
        // Data is dropped unless its reqType equals the stored type; a stored -1 never draws
        // anything.
        if (reqType != -1 && data != null && reqType == data.reqType) {
            // Example: stored type 1 and data.reqType 1 with heatData present clears both mix
            // drawers and hands the data to the single-layer drawer; null heatData leaves every
            // drawer as it was.
            if (data.reqType == 0 || data.reqType == 1) {
                if (data.heatData != null) {
                    mixPriceHeatDrawer.clear()
                    mixOrderHeatDrawer.clear()
                    heatPolygonDrawer.applyHeatData(data.heatData)
                    if (moveCamera) {
                        heatPolygonDrawer.moveCameraToPosition()
                    }
                }
            } else if ((data.reqType == 6 || data.reqType == 2 || data.reqType == 4) && data.mixHeatData != null
                && !data.mixHeatData.isNullOrEmpty()
            ) {
                // Types 6, 2 and 4 need a non-empty mix list; the single-layer drawer is cleared,
                // while the mix drawers are not cleared first.
                heatPolygonDrawer.clear()
                // The camera moves at most once, to the first item of type 2 or 4. Example: items
                // [4, 2] move to the order drawer's position; items of any other type are skipped.
                var moveOnce = moveCamera
                for (polygonData in data.mixHeatData) {
                    if (polygonData.reqType == 2) {
                        mixPriceHeatDrawer.applyHeatData(polygonData)
                        if (moveOnce) {
                            mixPriceHeatDrawer.moveCameraToPosition()
                            moveOnce = false
                        }
                    } else if (polygonData.reqType == 4) {
                        mixOrderHeatDrawer.applyHeatData(polygonData)
                        if (moveOnce) {
                            mixOrderHeatDrawer.moveCameraToPosition()
                            moveOnce = false
                        }
                    }
                }
            }
        }

        // Runs for rejected data too, so any call past the pref check refreshes visibility.
        updatePolygonVisibility(BestViewUtil.getCurrentZoom(map))
    }

    private fun updatePolygonVisibility(zoom: Double) {
        // Only the single-layer drawer is gated; mix drawers stay enabled. Example: zoom 13.0
        // disables it, zoom 14.0 enables it unless overlays are suppressed.
        heatPolygonDrawer.enabled = !(zoom <= 13.2f) && !map.isOverlaySuppressed()
    }

    /**
     * A null camera position leaves visibility unchanged.
     */
    override fun onCameraChange(model: CameraPosition?) {
        model?.run {
            updatePolygonVisibility(model.zoom)
        }
    }

    override fun onLocationChanged(didiLocation: DIDILocation) {
    }

    fun setVisible(visible: Boolean) {
        heatPolygonDrawer.visible = visible
        mixPriceHeatDrawer.visible = visible
        mixOrderHeatDrawer.visible = visible
    }

    fun enter() {
        DriverLogger.getInstance().info(TAG, "onEnter")
        setVisible(true)
        resume()
    }

    fun resume() {
        DriverLogger.getInstance().info(TAG, "onResume")
        // Removing before adding lets repeated resume calls leave a single camera registration.
        map.removeOnCameraChangeListener(this)
        map.addOnCameraChangeListener(this)
        LocationHelper.registerLocationListener(context, BroadcastOrderController.intervalMode, this)
    }

    private fun unregisterListeners() {
        LocationHelper.unregisterLocationListener(context, this)
        map.removeOnCameraChangeListener(this)
    }

    /**
     * Unregisters first so no camera callback re-enables a drawer after it is hidden.
     */
    fun destroy() {
        unregisterListeners()
        DriverLogger.getInstance().info(TAG, "onDestroy")
        setVisible(false)
    }

    companion object {
        const val TAG = "BroadResourceDrawerManager"
    }
}
