/*
 * Concrete controller behind BroadcastOrderController.getInstance, owning a heat-map renderer and
 * an order drawer built against the given map. start reapplies the stored heat-map type, clearing
 * old drawings, then enters the renderer and starts the order drawer. stop releases both and drops
 * the shared instance. HeatMapTaskBroad feeds it results through bindHeatMapData.
 */
package com.didi.map.sdk.broadorder

import android.content.Context
import com.didi.common.map.DidiMap2
import com.didi.map.sdk.broadorder.drawer.BroadOrderDrawer
import com.didi.map.sdk.broadorder.drawer.BroadResourceDrawerManager
import com.didi.map.sdk.config.style.StyleToggle
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.foundation.services.ServiceFactory

/**
 * 从首页触发广播订单功能
 */
class HomeBroadcastController(context: Context, map: DidiMap2) :
    BroadcastOrderController(context, map) {
    private val heatMapRenderer: BroadResourceDrawerManager?
    private var orderTracker: BroadOrderDrawer? = null
    override fun bindHeatMapData(
        heatMapData: HeatMapData?,
        isResetCenter: Boolean
    ) {
        // A null heatMapData throws here because it is asserted non-null.
        if (null != heatMapRenderer) {
            heatMapRenderer.showHeatMapData(
                heatMapData!!,
                isResetCenter
            )
        }
    }

    fun clearRenderer() {
        if (null != heatMapRenderer) {
            heatMapRenderer.clearAll()
        }
    }

    private var showType = -1

    /**
     * 改变热力图类型
     */
    private fun onShowTypeChanged() {
        showType = HeatMapPrefs.getOrCreateInstance().getHeatMapReqType()
        DriverLogger.getInstance().d3("BroadcastOrderController", "changeShowType:$showType")
        clearRenderer()
        // A type of -1 only clears the drawing; any other type also makes the order drawer
        // refresh.
        if (showType != -1) {
            if (null != orderTracker) {
                orderTracker!!.forceRefresh()
            }
        }
    }

    fun release() {
        if (null != heatMapRenderer) {
            heatMapRenderer.destroy()
        }
        if (null != orderTracker) {
            orderTracker!!.destroy()
        }
        // After this, getInstance no longer returns this object, so a later start needs a new
        // controller obtained from getInstance with a context and map.
        BroadcastOrderController.clearInstance()
    }

    override fun start() {
        onShowTypeChanged()
        if (null != heatMapRenderer) {
            heatMapRenderer.enter()
        }
        if (null != orderTracker) orderTracker!!.start()
    }

    override fun stop() {
        release()
    }

    init {
        val homeConfig = ServiceFactory.load(
            HomeConfig::class.java
        ).get()
        // The style flag is set from the home configuration before either drawer is constructed.
        StyleToggle.setNewStyle(homeConfig.isHomeEnabled())
        heatMapRenderer =
            BroadResourceDrawerManager(
                context,
                map
            )
        orderTracker = BroadOrderDrawer(
            context,
            map
        )
    }
}
