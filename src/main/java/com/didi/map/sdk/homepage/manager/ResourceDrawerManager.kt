/*
 * Draws and coordinates the driver home-page map overlays: heat polygons, award fences, scheduling
 * recommendations and dispatch heat. The constructor builds the drawers, adds a navigation
 * distance callback, subscribes to the fence, scheduling and light-navigation streams, and adds a
 * night-mode listener. Heat data enters through updateHeatData, which draws the heat layers and
 * forwards the same data to FenceActiveManager and DriverSchedulingManager; their streams then
 * call back into the fence and scheduling drawers. Camera changes gate layer visibility by zoom,
 * and location updates feed fence state. The host is expected to call onEnter, onResume and
 * onPause, onDestroy, and releaseSubscriptions, which alone disposes the Rx subscriptions.
 */
package com.didi.map.sdk.homepage.manager

import android.app.Activity
import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.common.map.listener.OnCameraChangeListener
import com.didi.common.map.model.CameraPosition
import com.didi.common.navigation.DiDiNavigation
import com.didi.common.navigation.LocationHelper
import com.didi.common.navigation.NavigationCallback
import com.didi.map.sdk.config.HeatMapConfig
import com.didi.map.sdk.homepage.HomePageController
import com.didi.map.sdk.homepage.listener.LocateListenerAdapter
import com.didi.map.sdk.homepage.util.BestViewUtil
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didi.map.sdk.homepage.heatmap.awardfence.AwardFenceIconFactory
import com.didi.map.sdk.homepage.heatmap.awardfence.AwardFenceOverlay
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceActiveManager
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceActiveManager.ActiveInfo
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceDrawer
import com.didi.map.sdk.homepage.heatmap.awardfence.FenceInfo2
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingData
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingManager
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingOverlay
import com.didi.map.sdk.homepage.heatmap.driverscheduling.LightNaviManager
import com.didi.map.sdk.homepage.heatmap.driverscheduling.SchedulingDetailView
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatData
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatMapDispatchDrawer
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonBase
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonController
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonLayer
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonLayer2
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatPolygonOverlay
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didi.map.sdk.sharetrack.entity.LocationFix
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.driver.sdk.BaseRawActivity
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.nightmode.sdk.NightModeListener
import com.didichuxing.nightmode.sdk.NightModeManager
import com.didichuxing.nightmode.sdk.NightModeState
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 红点摆单的覆盖物
 */
class ResourceDrawerManager(
        private val mContext: Context,
        private val mMap: DidiMap2
) : LocateListenerAdapter(),
        OnCameraChangeListener {

    companion object {
        /**
         * Used as the tag for the lifecycle log lines in onEnter, onResume, onPause and onDestroy.
         */
        private var logTag = "ResourceDrawerManager"
    }

    /**
     * 是否使用新版摆单资源图层
     */
    private val useAltDrawers = HeatMapConfig.useNewDrawers()

    /**
     * 每 15 秒刷新一次围栏标记
     */
    private val refreshRunnable: Runnable = object : Runnable {
        // Removing pending posts of this same runnable first means that each post from
        // updateHeatData, setDrawingEnabled or the night-mode listener restarts a single chain
        // instead of stacking extra 15-second loops.
        override fun run() {
            ThreadUtil.removeCallbacks(this)
            fenceDrawer.refreshMarkers()
            // The chain reschedules itself with no end; it stops only through
            // setLayersVisible(true) or setDrawingEnabled(false).
            ThreadUtil.postDelayed(this, 15000)
        }
    }

    /**
     * 电子围栏，红点模式
     */
    private lateinit var fenceDrawer: AwardFenceOverlay
    /**
     * 最新摆单推荐
     */
    private lateinit var schedulingDrawer: DriverSchedulingOverlay
    /**
     * 司导融合热力图
     */
    private lateinit var heatPolygonDrawer: HeatPolygonBase
    /**
     * These hold the per-type layers taken from mixHeatData: the price layer gets entries with
     * reqType 2 and the order layer gets entries with reqType 4.
     */
    private lateinit var mixPriceHeatDrawer: HeatPolygonBase
    private lateinit var mixOrderHeatDrawer: HeatPolygonBase
    /**
     * 抢单热力图
     */
    private lateinit var heatDispatchDrawer: HeatMapDispatchDrawer


    /**
     * Null until the first entry into the light-navigation state, when initNavigation creates it,
     * so every use goes through a safe call.
     */
    private var routeDrawer: SchedulingDetailView? = null

    /**
     * 电子围栏
     */
    private var fenceDisposable: Disposable? = null
    /**
     * 摆单数据
     */
    private var schedulingDisposable: Disposable? = null
    /**
     * 摆单变更 回调
     */
    private var schedulingChangeDisposable: Disposable? = null
    /**
     * 摆单状态 回调
     */
    private var schedulingStateDisposable: Disposable? = null

    /**
     * All lateinit drawers are assigned before the subscriptions and listeners that read them are
     * registered.
     */
    init {
        initDrawers()

        /**
         * 注册导航回调
         */
        registerNavigationListener()
        /**
         * 订阅电子围栏、摆单
         */
        subscribeDrivers()
        registerNightModeListener()
    }

    /**
     * useAltDrawers picks the implementation for the main heat, fence and both mix layers; the
     * scheduling and dispatch drawers have a single implementation.
     */
    private fun initDrawers() {
        heatPolygonDrawer =
                if (useAltDrawers) HeatPolygonLayer2(mContext, mMap) else HeatPolygonOverlay(mContext, mMap)
        fenceDrawer =
                if (useAltDrawers) AwardFenceIconFactory(mContext, mMap) else FenceDrawer(mContext, mMap)
        schedulingDrawer = DriverSchedulingOverlay(mContext, mMap)
        mixPriceHeatDrawer =
                if (useAltDrawers) HeatPolygonLayer(mContext, mMap) else HeatPolygonController(mContext, mMap)
        mixOrderHeatDrawer =
                if (useAltDrawers) HeatPolygonLayer(mContext, mMap) else HeatPolygonController(mContext, mMap)
        heatDispatchDrawer = HeatMapDispatchDrawer(mContext, mMap)
    }

    /**
     * Builds the panel at most once; it prefers an Activity for the view context and falls back to
     * the running activity, or to mContext itself when none is found.
     */
    private fun initNavigation() {
        if (null == routeDrawer) {
            var viewContext = mContext
            if (mContext !is Activity) {
                val topActivity = BaseRawActivity.getRunningActivity()
                if (null != topActivity) {
                    viewContext = topActivity
                }
            }

            routeDrawer = SchedulingDetailView(viewContext, mMap).apply {
                // When shown, any running navigation is stopped before a new route to the current
                // recommendation is started; an invalid bill leaves navigation stopped.
                setOnShowListener {
                    /**
                     * 若正在导航，先停止
                     */
                    val navigation = DiDiNavigation.getInstance(mContext)
                    // In this class a navigation state of 0 is treated as idle, and every stop,
                    // pause or resume call is guarded by this check.
                    if (navigation.getNavigationState() != 0) {
                        navigation.stopNavigation()
                    }

                    /**
                     * 整个标点信息
                     */
                    val bill = DriverSchedulingManager.instance.getCurrentData()
                    if (bill.isValid()) {
                        navigation.setDestination(bill.positionLatLng)
                        navigation.startNavigation()
                        OmegaTracker.trackHomeDispatchColdView(bill.recomId)
                    }
                }
                // Dismissing ends any navigation and clears the light-navigation flag, so closing
                // the panel also leaves the navigation state.
                setOnDismissListener {
                    val navigation = DiDiNavigation.getInstance(mContext)
                    if (navigation.getNavigationState() != 0) {
                        navigation.stopNavigation()
                    }
                    LightNaviManager.instance.setInLightNavi(false)
                }
            }
        }
    }

    /**
     * 创建 摆单状态 回调
     */
    private fun createSchedulingStateObserver(): Consumer<Boolean> {
        return object : Consumer<Boolean> {
            /**
             * A null state only clears the light-navigation flag and leaves the layers as they
             * are. True suspends the heat, fence and scheduling layers for navigation, and false
             * resumes them.
             */
            override fun accept(state: Boolean?) {
                if (null == state) {
                    LightNaviManager.instance.setInLightNavi(false)
                    return
                }

                heatPolygonDrawer.suspended = state
                mixOrderHeatDrawer.suspended = state
                mixPriceHeatDrawer.suspended = state
                fenceDrawer.setPaused(state)
                schedulingDrawer.setSuspended(state)

                /**
                 * 重设视野到定点触发状态
                 */
                if (!state) {
                    // When leaving navigation, the camera is fitted back to the scheduling
                    // overlay.
                    schedulingDrawer.fitCamera()
                }

                /**
                 * 进入摆单导航态
                 */
                val bill = DriverSchedulingManager.instance.getCurrentData()
                // The panel is filled and shown only when entering navigation with a valid bill;
                // in every other case it is dismissed, which also stops navigation through its
                // dismiss listener.
                if (state && bill.isValid()) {
                    initNavigation()
                    routeDrawer?.setDetailData(bill)
                    routeDrawer?.show()
                } else {
                    routeDrawer?.dismiss()
                }
            }
        }
    }

    /**
     * The callback is added once from init and never removed here; only the distance event does
     * any work.
     */
    private fun registerNavigationListener() {
        // 距离目的地的位置有变化的时候，将会通过该回调通知
        DiDiNavigation.getInstance(mContext).addNavigationCallback(object : NavigationCallback {
            override fun onDistanceChanged() {
                routeDrawer?.let {
                    // The remaining distance goes to the panel only after the panel has been
                    // created.
                    val distance = DiDiNavigation.getInstance(mContext).getRemainingDistance(-1)
                    routeDrawer?.showDistance(distance)
                }
            }

            override fun onStatusChanged(status: Int) {}
            override fun onPointsUpdated(points: ArrayList<LocationFix>?, message: String?) {}
            override fun onNavigationEnd() {

            }
        })
    }

    /**
     * 更新电子围栏数据
     */
    private fun updateFences(infoList: List<FenceInfo2>?, fenceId: String?) {
        // A null list clears all fences, while an empty list is passed on as is.
        if (infoList != null) {
            fenceDrawer.setFences(infoList)
            fenceDrawer.setSelectedFenceId(fenceId)
        } else {
            clearFences()
        }
    }

    /**
     * Clearing is done by setting an empty fence list and no selected fence id.
     */
    private fun clearFences() {
        fenceDrawer.setFences(ArrayList())
        fenceDrawer.setSelectedFenceId(null)
    }

    /**
     * 为 true 时隐藏图层
     */
    fun setLayersVisible(visible: Boolean) {
        // Only the main heat, fence and scheduling layers are affected, not the two mix layers.
        // Hiding stops the fence refresh, but showing does not restart it; the next updateHeatData
        // or setDrawingEnabled(true) does.
        heatPolygonDrawer.hidden = visible
        fenceDrawer.setSuppressed(visible)
        schedulingDrawer.setHidden(visible)
        if (visible) {
            ThreadUtil.removeCallbacks(refreshRunnable)
        }
    }

    /**
     * Only the three polygon layers are cleared; fences and scheduling markers stay.
     */
    fun clearHeatLayers() {
        heatPolygonDrawer.clear()
        mixOrderHeatDrawer.clear()
        mixPriceHeatDrawer.clear()
    }

    /**
     * 更新热力图，热力图视野，围栏数据，摆单数据
     */
    fun updateHeatData(heatInfo: HeatMapData, moveCamera: Boolean) {
        // A local copy so that, within the mix list, only the first layer of type 2 or 4 moves the
        // camera.
        var shouldMoveCamera = moveCamera
        heatInfo.let {
            // Heat layers change only when the stored request type is not -1 and equals the data's
            // reqType. For example, stored 2 with data 2 takes the mix branch, while stored 0 with
            // data 2 draws nothing. Fence and scheduling forwarding below runs in either case.
            if (HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != -1
                    && it.reqType == HeatMapPrefs.getOrCreateInstance().getHeatMapReqType()) {
                // Types 0 and 1 carry a single heat set, so the mix layers are cleared and only
                // the main layer is drawn.
                if ((it.reqType == 0 || it.reqType == 1) && it.heatData != null) {
                    mixPriceHeatDrawer.clear()
                    mixOrderHeatDrawer.clear()
                    val heatData: HeatData = it.heatData
                    heatPolygonDrawer.applyHeatData(heatData)
                    if (shouldMoveCamera) {
                        heatPolygonDrawer.moveCameraToPosition()
                    }
                } else if ((it.reqType == 6 || it.reqType == 2 || it.reqType == 4) && it.mixHeatData != null) {
                    val list = it.mixHeatData
                    if (list.isNotEmpty()) {
                        heatPolygonDrawer.clear()
                        // For example, a list of reqType 4 then 2 with moveCamera true: the order
                        // layer moves the camera and clears the flag, so the price layer does not.
                        // Entries of any other type are skipped.
                        for (heatData in list) {
                            when (heatData.reqType) {
                                2 -> {
                                    mixPriceHeatDrawer.applyHeatData(heatData)
                                    if (shouldMoveCamera) {
                                        mixPriceHeatDrawer.moveCameraToPosition()
                                        shouldMoveCamera = false
                                    }
                                }

                                4 -> {
                                    mixOrderHeatDrawer.applyHeatData(heatData)
                                    if (shouldMoveCamera) {
                                        mixOrderHeatDrawer.moveCameraToPosition()
                                        shouldMoveCamera = false
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // These two calls run even when the heat layers were left unchanged, which drives the
            // fence and scheduling streams.
            FenceActiveManager.instance.updateAwardData(it)
            DriverSchedulingManager.instance.onHeatMapData(it)
            // Zoom gating is reapplied at the current zoom so that newly drawn layers follow the
            // threshold.
            updateZoomVisibility(BestViewUtil.getCurrentZoom(mMap))
        }
        /**
         * 启动围栏标记的定时刷新
         */
        ThreadUtil.post(refreshRunnable)
    }

    /**
     * @param zoom 缩放级别
     */
    private fun updateZoomVisibility(zoom: Double) {
        // As a double, 13.2f is about 13.1999998, so a zoom of exactly 13.2 passes the strict
        // greater-than test.
        val zoomLimit = 13.2f.toDouble()
        // The main heat layer and the fence markers are enabled only above the threshold and only
        // while the map is not suppressing overlays.
        heatPolygonDrawer.enabled = zoom > zoomLimit && !mMap.isOverlaySuppressed()
        fenceDrawer.setMarkerEnabled(zoom > zoomLimit && !mMap.isOverlaySuppressed())
    }

    /**
     * 创建 有关电子围栏的 回调
     */
    private fun createAwardFenceObserver(): Consumer<ActiveInfo> {
        return object : Consumer<ActiveInfo> {
            /**
             * The full list comes from the manager, while the selection comes from the event. With
             * no active fence, the list is shown with nothing selected; focusing and the state
             * change run only when isChanged is set.
             */
            override fun accept(activeInfo: ActiveInfo) {
                val infoList = FenceActiveManager.instance.fences
                val active = activeInfo.fenceInfo
                if (active == null) {
                    updateFences(infoList, null)
                    return
                }
                updateFences(infoList, active.areaId)
                if (!activeInfo.isChanged) {
                    return
                }
                fenceDrawer.focusFence(activeInfo.fenceInfo, activeInfo.didiLocation)
                fenceDrawer.onFenceStateChanged(activeInfo)
            }
        }
    }

    /**
     * All four disposables are kept for disposeSubscriptions. Both scheduling streams share one
     * filter, so only data that passes it is shown or cleared.
     */
    private fun subscribeDrivers() {
        /**
         *  有关电子围栏
         */
        fenceDisposable = FenceActiveManager.instance.subscribe(createAwardFenceObserver())
        /**
         * 有关摆单消息
         */
        val filter = SchedulingFilter()
        val holder = DriverSchedulingManager.instance
        /**
         * 摆单 推荐
         */
        schedulingDisposable =
                holder.subscribeScheduling(filter, object : Consumer<DriverSchedulingData> {
            override fun accept(driverSchedulingData: DriverSchedulingData) {
                // Draws recommendations that pass the filter.
                schedulingDrawer.showSchedulingData(driverSchedulingData)
            }
        })

        /**
         * 摆单 变化 数据
         */
        schedulingChangeDisposable =
                holder.subscribeStopScheduling(filter, object : Consumer<DriverSchedulingData> {
            override fun accept(driverSchedulingData: DriverSchedulingData) {
                // Stop events remove the markers matching the given data.
                schedulingDrawer.clearStaleMarkers(driverSchedulingData)
            }
        })

        /**
         * 摆单 导航 -> 状态变化
         */
        schedulingStateDisposable =
                LightNaviManager.instance.subscribe(createSchedulingStateObserver())
    }


    /**
     * 取消所有回调
     */
    private fun disposeSubscriptions() {
        fenceDisposable?.dispose()
        schedulingDisposable?.dispose()
        schedulingChangeDisposable?.dispose()
        schedulingStateDisposable?.dispose()
    }

    /**
     * Toggles all three polygon layers, the fence layer and scheduling, and starts or stops the
     * fence refresh chain to match.
     */
    fun setDrawingEnabled(enabled: Boolean) {
        heatPolygonDrawer.visible = enabled
        mixPriceHeatDrawer.visible = enabled
        mixOrderHeatDrawer.visible = enabled
        if (enabled) {
            ThreadUtil.post(refreshRunnable)
        } else {
            ThreadUtil.removeCallbacks(refreshRunnable)
        }
        fenceDrawer.setLayerVisible(enabled)
        schedulingDrawer.setEnabled(enabled)
    }

    /**
     * Binds navigation to this map, starts dispatch heat drawing and enables all layers before
     * registering listeners through onResume.
     */
    fun onEnter() {
        DriverLogger.getInstance().info(logTag, "onEnter")
        DiDiNavigation.getInstance(mContext).setMap(mMap)
        heatDispatchDrawer.start()
        setDrawingEnabled(true)
        onResume()
    }

    fun onResume() {
        DriverLogger.getInstance().info(logTag, "onResume")
        // Removing before adding keeps repeated onResume calls from registering this listener
        // twice.
        mMap.removeOnCameraChangeListener(this)
        mMap.addOnCameraChangeListener(this)
        LocationHelper.registerLocationListener(mContext, HomePageController.locationIntervalMode, this)
        val navigation = DiDiNavigation.getInstance(mContext)
        if (navigation.getNavigationState() != 0) {
            DiDiNavigation.getInstance(mContext).resumeNavigation()
        }
    }

    fun onPause() {
        DriverLogger.getInstance().info(logTag, "onPause")
        val navigation = DiDiNavigation.getInstance(mContext)
        if (navigation.getNavigationState() != 0) {
            DiDiNavigation.getInstance(mContext).pauseNavigation()
        }
        // Pausing keeps the drawers and Rx subscriptions; it removes only the location and camera
        // listeners.
        unregisterLocationListeners()
    }

    /**
     * 取消位置和视野变化回调
     */
    private fun unregisterLocationListeners() {
        LocationHelper.unregisterLocationListener(mContext, this)
        mMap.removeOnCameraChangeListener(this)
    }

    /**
     * Tears down listeners, the panel, drawing and navigation, but leaves the Rx subscriptions to
     * releaseSubscriptions.
     */
    fun onDestroy() {
        unregisterLocationListeners()
        NightModeManager.getInstance(mContext).removeListener(nightModeListener)
        routeDrawer?.dismiss()
        DriverLogger.getInstance().info(logTag, "onDestroy")
        setDrawingEnabled(false)

        /**
         * 取消导航
         */
        val navigation = DiDiNavigation.getInstance(mContext)
        if (navigation.getNavigationState() != 0) {
            navigation.stopNavigation()
        }
        // The navigation instance is destroyed after any running navigation has been stopped.
        navigation.destroy()
        fenceDrawer.clearMarkerFences()
        heatDispatchDrawer.stop()
    }

    fun releaseSubscriptions() {
        disposeSubscriptions()
    }

    /**
     * Assigned from init so that onDestroy can remove the same instance.
     */
    private lateinit var nightModeListener: NightModeListener

    private fun registerNightModeListener() {
        nightModeListener = object : NightModeListener {
            override fun onNightModeStateChange(state: NightModeState) {
                // On a night-mode change, a visible fence layer is set locked and its refresh
                // chain is restarted.
                if (fenceDrawer.isVisible) {
                    fenceDrawer.locked = true
                    ThreadUtil.post(refreshRunnable)
                }
            }
        }
        NightModeManager.getInstance(mContext).addListener(nightModeListener, true)
    }

    /**
     * FenceActiveManager turns locations into ActiveInfo events, which reach the fence observer
     * built in createAwardFenceObserver.
     */
    override fun onLocationChanged(didiLocation: DIDILocation) {
        /**
         * 更新电子围栏的 state
         */
        FenceActiveManager.instance.updateLocation(didiLocation)
    }

    override fun onCameraChange(camera: CameraPosition?) {
        // A null camera position is ignored.
        camera?.let {
            updateZoomVisibility(it.zoom)
        }
    }

    /**
     * Used as the filter for both scheduling subscriptions. Only data with recomType 2 passes; for
     * example, recomType 1 is neither drawn nor cleared.
     */
    internal class SchedulingFilter : (DriverSchedulingData) -> Boolean {
        override fun invoke(driverSchedulingData: DriverSchedulingData): Boolean {
            return isSchedulingEnabled(driverSchedulingData)
        }

        private fun isSchedulingEnabled(data: DriverSchedulingData): Boolean {
            return if (data.recomType == 2) {
                true
            } else {
                false
            }
        }


    }
}
