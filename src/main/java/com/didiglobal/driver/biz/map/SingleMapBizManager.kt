/*
 * Process-wide holder of the current map router presenter and map view, created lazily through the
 * nested Holder object and reached via getInstance. Callers register both with the setters, drive
 * navigation through the presenter, and call recycle to drop both references; synchronized members
 * lock on the single instance.
 */
package com.didiglobal.driver.biz.map

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.map.maprouter.sdk.IMapRouterContract
import com.didichuxing.map.maprouter.sdk.MapRouterView
import com.didichuxing.map.maprouter.sdk.MapVendorProvider

class SingleMapBizManager private constructor() {

    var enabled = false
    private var presenter: IMapRouterContract.IPresenter? = null

    private var mapView: MapRouterView? = null

    companion object {

        private val instance: SingleMapBizManager = Holder.instance

        fun getInstance(): SingleMapBizManager {
            return instance
        }
    }

    @Synchronized
    fun setPresenter(p: IMapRouterContract.IPresenter) {
        presenter = p
    }

    @Synchronized
    fun getPresenter(): IMapRouterContract.IPresenter? {
        return presenter
    }

    @Synchronized
    fun setMapView(m: MapRouterView) {
        mapView = m
    }

    @Synchronized
    fun getMapView(): MapRouterView? {
        return mapView
    }

    @Synchronized
    fun isMapRouterAvailable(): Boolean {
        return MapVendorProvider.isMapNavEnabled()
    }

    //结束
    @Synchronized
    fun stopNavigation() {
        // Passes null for callback and type, so nothing starts after the stop; with no presenter,
        // as after recycle, it does nothing.
        presenter?.stop(null, null)
    }

    fun isPresenterActive(): Boolean {
        // Reports false when no presenter is held.
        return presenter?.isTrafficEventVisible() ?: false
    }

    fun setPresenterFlag(flag: Boolean) {
        presenter?.setBackgroundMode(flag)
    }

    @Synchronized
    fun recycle() {
        DriverLogger.getInstance().logFile("SingleMapBizManager recycle")

        presenter = null
        mapView = null

    }

    private object Holder {
        val instance = SingleMapBizManager()
    }
}
