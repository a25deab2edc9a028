/*
 * Builds the heat point info request and sends it through RequestDispatcher; results arrive only
 * through the supplied listener.
 */
package com.didiglobal.driver.component.heatdispatch

import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.driver.sdk.lang.LanguageManager
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.ResponseListener

object HeatPointApi {

    /**
     * lat and lng are the queried point and go out as point_lat and point_lng. The request's own
     * lat and lng are the device position read from LocationProvider at call time. reqType is
     * passed through unchanged.
     */
    fun fetchPointInfo(lat: Double, lng: Double, reqType: Int, callback : ResponseListener<HeatDispatchModelResponse>) {
        // Read from the foreground watcher on every call and sent as a string.
        val businessId = SessionInfo.getInstance().foregroundWatcher.bisId.toString()
        val locationLat = LocationProvider.getInstance().latitude
        val locationLng =  LocationProvider.getInstance().longitude
        val request = Request.Builder()
            .setApiName("dmaster/polaris/pointinfo")
            .setBaseUrl(AppConfig.getInstance().channelCode)
            .setCommonParams(true)
            .addParam("ticket", SessionInfo.getInstance().accessToken)
            .addParam("lat", locationLat)
            .addParam("lng", locationLng)
            .addParam("business_id", businessId)
            .addParam("location_cityid", SessionInfo.getInstance().refreshToken)
            .addParam("driver_id", SessionInfo.getInstance().userId)
            .addParam("lang", LanguageManager.getInstance().currentLanguage)
            .addParam("point_lat", lat)
            .addParam("point_lng", lng)
            .addParam("req_type", reqType)
            .build()

        RequestDispatcher.getInstance().send(request, callback)
    }

}
