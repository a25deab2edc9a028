/*
 * Map scene presenter for the single-map screen. Restoring state turns on the navigation setting
 * flag and routes navigation voice info to NaviSoundPlayer, while onInit clears that voice
 * listener again. currentOrder reads the serving order and turns failures into null. initMapRouter
 * uses that order to configure the map country, and stopNavi stops the map presenter with the end
 * scene.
 */
package com.didi.gsui.main.singlemap.mapkit.bizpresenter

import android.content.Context
import android.os.Bundle
import com.didi.map.sdk.maprouter.DriverInfoProvider
import com.didi.map.sdk.maprouter.NaviVoiceInfo
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.IncomingSceneType
import com.didichuxing.map.maprouter.sdk.navi.NavManager
import com.didiglobal.driver.biz.map.AbsMapScenePresenter
import com.didiglobal.driver.core.support.map.MapConfigurer
import com.didiglobal.driver.core.support.map.NaviSoundPlayer
import com.didiglobal.driver.order.model.NOrderInfo

open class SingleMapPresenter(context: Context, mapPresenter: IMapRouterContract.IPresenter?) : AbsMapScenePresenter(context, mapPresenter) {
    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        NavManager.setNavSettingFlag(context, true)
        // The voice listener set here is cleared again by onInit, so it only stays in place while
        // onInit has not run after the restore.
        DriverInfoProvider.setNaviVoiceListener { info: NaviVoiceInfo ->
            NaviSoundPlayer.getInstance().playNaviSound(info)
        }
    }

    override fun onInit() {
        super.onInit()
        DriverInfoProvider.setNaviVoiceListener(null)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Re-read from OrderServingClient on each access; an exception is logged and yields null
     * instead of propagating.
     */
    protected val currentOrder: NOrderInfo?
        get() {
        var order: NOrderInfo? = null
        try {
            order = OrderServingClient.getCurrentServingOrder()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            DriverLogger.getInstance().logFile2("BaseFlowMapPresenter:getOrder-> order is null")
        }
        return order
    }

    protected fun initMapRouter() {
        val order = currentOrder
        // Both the map presenter and a current order are required; if either is missing, this only
        // logs and leaves the country unconfigured.
        if (presenter == null || order == null) {
            DriverLogger.getInstance().logFile2("BaseFlowMapPresenter->initMapRouter: order or map is null")
            return
        }
        MapConfigurer.configureCountry(order.mTravelId, order.mSid)
    }

    fun stopNavi() {
        if (presenter == null) {
            DriverLogger.getInstance().logFile2("BaseFlowMapPresenter:stopNavi-> presenter is null")
            return
        }
        DriverLogger.getInstance().d4("mapopt-mMapPresenter.stop")
        // Stops navigation with END_SCENE as the incoming scene type.
        presenter?.stop(null, IncomingSceneType.END_SCENE)
    }
}
