/*
 * Drives the heat map and buyout overlays from the map's gesture and stability callbacks. bind
 * registers both listeners and runs onMapStable once. The first stable callback after construction
 * or reset only requests an idle best view, and later callbacks start both tasks. A touch flag
 * decides whether stability updates the shared BestViewState, and every stable or touch-up
 * callback posts a MapMovedEvent. Each location update is handed to HeatMapDispatchViewModel once
 * HomePageController is ready.
 */
package com.didi.map.sdk.homepage.manager

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.didi.common.map.DidiMap2
import com.didi.common.map.listener.MapLatLngListener
import com.didi.common.map.model.LatLng
import com.didi.common.state.BestViewState
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.bestview.request.IdleBestViewRequest
import com.didi.map.sdk.homepage.buyout.BuyoutMapTask
import com.didi.map.sdk.homepage.event.MapMovedEvent
import com.didi.map.sdk.homepage.heatmap.HeatMapTask
import com.didi.map.sdk.homepage.listener.EmptyMapListener
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didi.map.sdk.homepage.viewmodel.HeatMapDispatchViewModel
import org.greenrobot.eventbus.EventBus

class HeatMapController(private val context: Context, private val map: DidiMap2) : EmptyMapListener(),
    MapLatLngListener {

    private var heatMapTask: HeatMapTask = HeatMapTask(context, map)
    private var buyoutMapTask: BuyoutMapTask = BuyoutMapTask(context, map)
    // 是否需要在地图渲染结束后，恢复位置
    private var shouldResetMap = true
    private var userTouched: Boolean = false

    /**
     * Returns false exactly once after construction or reset, after asking for an idle best view,
     * so the tasks start only on a later stable callback.
     */
    private fun checkReady(): Boolean {
        if (shouldResetMap) {
            HomePageController.applyBestView(IdleBestViewRequest())
            shouldResetMap = false
            return false
        }
        return true
    }

    override fun onMapStable() {
        if (checkReady()) {
            heatMapTask.start()
            buyoutMapTask.start()
        }
        val bestView = BestViewUtil.isBestView(map)
        // While a finger is down, the false written in onDown is kept rather than overwritten by
        // the measured value.
        if (!userTouched) {
            BestViewState.getInstance(context).setBestView(bestView)
        }
        // The event carries true when the camera is away from its best view.
        EventBus.getDefault().post(MapMovedEvent(!bestView))
    }

    override fun onDown(x: Float, y: Float): Boolean {
        userTouched = true
        BestViewState.getInstance(context).setBestView(false)
        return super.onDown(x, y)
    }

    override fun onUp(x: Float, y: Float): Boolean {
        userTouched = false
        // Lifting a finger reports the map as moved without checking the current view.
        EventBus.getDefault().post(MapMovedEvent(true))
        return super.onUp(x, y)
    }

    fun bind() {
        map.addMapGestureListener(this)
        map.addMapLatLngListener(this)
        // Running the stable logic at once triggers the first best view request without waiting
        // for a map callback.
        onMapStable()
    }

    fun resume() {
        map.addMapGestureListener(this)
        map.addMapLatLngListener(this)
        heatMapTask.resume()
        // Unlike bind, resume does not run onMapStable, so checkReady is not consulted here.
        buyoutMapTask.restart()
    }

    fun unbind() {
        map.removeMapGestureListener(this)
        map.removeMapLatLngListener(this)
        heatMapTask.stop()
        buyoutMapTask.stop()
    }

    fun reset() {
        unbind()
        // Re-arms checkReady so the next stable callback reapplies the best view before the tasks
        // restart.
        shouldResetMap = true
    }

    fun refresh(needRefresh: Boolean) {
        // The heat map is always stopped, and it is started again only when needRefresh is false.
        heatMapTask.stop()
        if (!needRefresh) {
            heatMapTask.start()
        }
    }

    fun enableHeatMap() {
        heatMapTask.start(true)
    }

    override fun onLatLng(latLng: LatLng) {
        HomePageController.whenReady(LatLngDispatchCallback(latLng))
    }

    fun setVisible(visible: Boolean) {
        heatMapTask.setSuspended(visible)
        buyoutMapTask.setEnabled(visible)
    }

    fun setFenceIds(fenceIds: List<String>) {
        buyoutMapTask.onFencesChanged(fenceIds.toMutableList())
    }

    private class LatLngDispatchCallback(private val loc: LatLng) : HomePageController.ControllerCallback {
        override fun callback(controller: HomePageController) {
            // The cast throws ClassCastException if the ready controller is not a
            // ViewModelStoreOwner.
            ViewModelProvider(controller as ViewModelStoreOwner)[HeatMapDispatchViewModel::class.java]
                .updateLatLng(loc)
        }
    }
}
