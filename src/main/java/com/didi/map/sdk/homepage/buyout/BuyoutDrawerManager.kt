/*
 * Connects the buyout fence overlay and the scheduling overlay to two shared publishers.
 * BuyoutSchedulingManager streams scheduling infos, filtered to recomType 2, that draw or clear
 * scheduling markers; BuyoutLightNaviManager streams a show flag that hides fences, sets the
 * navigation-active state and shows or dismisses a detail view. Showing that view retargets
 * DiDiNavigation to the scheduling position and starts it, and dismissing it stops navigation and
 * publishes false. Subscriptions are made during construction and last until dispose, which
 * onDestroy does not call. Lifecycle calls reach DiDiNavigation only while its state is nonzero.
 */
package com.didi.map.sdk.homepage.buyout

import android.app.Activity
import android.content.Context
import com.didi.common.map.DidiMap
import com.didi.common.navigation.DiDiNavigation
import com.didi.map.sdk.homepage.buyout.fence.BuyoutFenceModel
import com.didi.map.sdk.homepage.buyout.fence.BuyoutFenceOverlay
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutLightNaviManager
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingManager
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingOverlay
import com.didi.map.sdk.homepage.buyout.scheduling.SchedulingDetailView
import com.didi.map.sdk.homepage.util.OmegaTracker
import com.didichuxing.driver.sdk.BaseRawActivity
import com.didichuxing.driver.sdk.log.DriverLogger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Buyout object manager, drawer.
 */
class BuyoutDrawerManager(private val context: Context, private val map: DidiMap) {

    companion object {
        private const val TAG = "BuyoutDrawerManager"
    }

    private lateinit var polygonDrawer: BuyoutFenceOverlay
    private lateinit var schedulingDrawer: BuyoutSchedulingOverlay
    /**
     * Built lazily on the first valid show and reused afterwards, including its listeners.
     */
    private var schedulingController: SchedulingDetailView? = null
    /**
     * These three subscriptions are released only by dispose; onDestroy leaves them active.
     */
    private var schedulingSubscription: Disposable? = null
    private var schedulingDataSubscription: Disposable? = null


    private var schedulingStatusSubscription: Disposable? = null

    init {
        initDrawers()
        subscribeScheduling()
    }

    private fun initDrawers() {
        polygonDrawer = BuyoutFenceOverlay(context, map)
        schedulingDrawer = BuyoutSchedulingOverlay(context, map)
    }

    private fun createSchedulingController() {
        if (schedulingController == null) {
            // Prefer the running activity when the context is not an activity
             var ct = context
            // A non-activity context is swapped for the running activity when one exists,
            // otherwise the original context is used.
            if(context !is Activity && BaseRawActivity.getRunningActivity() != null){
                ct = BaseRawActivity.getRunningActivity()
            }


            schedulingController =
                SchedulingDetailView(
                    ct,
                    map
                )
            // Any navigation in progress is stopped before retargeting; the non-null assertion
            // throws if the manager holds no current info.
            schedulingController?.setOnShowListener {
                val com = DiDiNavigation.getInstance(context)
                if (com.getState() != 0) {
                    com.stop()
                }
                val schedulingInfo = BuyoutSchedulingManager.instance.schedulingInfo!!
                if (schedulingInfo.isValid) {
                    com.setDestination(schedulingInfo.positionLatLng)
                    com.start()
                    OmegaTracker.trackPayByHourInnaviShow(schedulingInfo.recomId)
                }
            }

            // Publishing false sends the flag back through schedulingObserver, which restores the
            // fences and clears the markers.
            schedulingController?.setOnDismissListener {
                val com = DiDiNavigation.getInstance(context)
                if(com.getState() != 0){
                    com.stop()
                }
                BuyoutLightNaviManager.instance.publish(false)
            }

        }
    }


    private fun schedulingObserver(): Consumer<Boolean> {
        return Consumer<Boolean> { show ->
            show ?: let {
                BuyoutLightNaviManager.instance.publish(false)
                return@Consumer
            }
            // True hides the fence polygons while scheduling navigation is shown; false shows them
            // again.
            polygonDrawer.setHidden(show)
            schedulingDrawer.setNaviActive(show)
            if (!show) {
                schedulingDrawer.clearMarkers()
            }
            // Read after the drawer updates, so they still apply if this assertion throws on a
            // missing info.
            val info = BuyoutSchedulingManager.instance.schedulingInfo!!

            // 是否允许显示
            if (show && info.isValid) {
                createSchedulingController()

                schedulingController?.bind(info)
                schedulingController?.show()

            } else {
                // Covers both a false flag and a true flag whose info is not valid.
                schedulingController?.dismiss()
            }
        }
    }

    fun setFenceModel(model: BuyoutFenceModel?) {
        // A null model, data or fence list is passed through as null to the overlay.
        polygonDrawer.updateFences(model?.data?.fenceInfo)
    }

    fun setSchedulingData(data: BuyoutSchedulingModel.SchedulingData?) {
        // Nothing is drawn here; the overlay updates only through the subscriptions set up during
        // construction.
        BuyoutSchedulingManager.instance.updateSchedulings(data?.schedulingInfo)
    }

    private fun subscribeScheduling() {
        // One filter instance serves both streams, so only recomType 2 infos show or clear
        // markers.
        val df = SchedulingTypeFilter()

        val manager = BuyoutSchedulingManager.instance

        schedulingSubscription = manager.subscribeScheduling(df, Consumer<BuyoutSchedulingModel.SchedulingInfo> { info ->
            schedulingDrawer.showScheduling(info)
        })
        schedulingDataSubscription = manager.subscribeStopScheduling(df, Consumer<BuyoutSchedulingModel.SchedulingInfo> {
            schedulingDrawer.clearMarkers()
        })
        // 状态改变设置
        schedulingStatusSubscription = BuyoutLightNaviManager.instance.subscribe(schedulingObserver())


    }

    private fun disposeSubscriptions() {
        schedulingSubscription?.dispose()
        schedulingDataSubscription?.dispose()
        schedulingStatusSubscription?.dispose()

    }


    fun setVisible(visible: Boolean) {
        polygonDrawer.setEnabled(visible)
        schedulingDrawer.setMapVisible(visible)
    }


    fun onEnter() {
        DriverLogger.getInstance().info(TAG, "onEnter")
        // The map is attached to navigation before overlays become visible and before resuming.
        DiDiNavigation.getInstance(context).setMap(map)
        setVisible(true)
        onResume()
    }

    fun onResume() {
        DriverLogger.getInstance().info(TAG, "onResume")
        val com = DiDiNavigation.getInstance(context)
        if(com.getState() != 0){
            DiDiNavigation.getInstance(context).onResume()
        }
    }

    fun onPause() {
        DriverLogger.getInstance().info(TAG, "onPause")
        val com = DiDiNavigation.getInstance(context)
        if(com.getState() != 0){
            DiDiNavigation.getInstance(context).onPause()
        }
    }

    /**
     * Stops and destroys the navigation instance, but the subscriptions stay until dispose is
     * called.
     */
    fun onDestroy() {
        schedulingController?.dismiss()
        DriverLogger.getInstance().info(TAG, "onDestroy")
        setVisible(false)
        val com = DiDiNavigation.getInstance(context)
        if (com.getState() != 0) {
            com.stop()
        }
        com.destroy()
    }

    fun refresh() {
        // Fences stay empty until the next setFenceModel; republishing lets the scheduling
        // subscribers redraw from the current info.
        polygonDrawer.clearFences()
        BuyoutSchedulingManager.instance.republishCurrent()
    }

    fun dispose() {
        disposeSubscriptions()
    }

    /**
     * Accepts only scheduling infos whose recomType is 2.
     */
    private class SchedulingTypeFilter : (BuyoutSchedulingModel.SchedulingInfo) -> Boolean {
        override fun invoke(buyoutSchedulingData: BuyoutSchedulingModel.SchedulingInfo): Boolean {
            return buyoutSchedulingData.recomType == 2
        }
    }
}
