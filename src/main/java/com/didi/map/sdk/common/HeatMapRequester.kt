/*
 * Sends one heat-map request for a display area and hands the parsed HeatMapData to the caller's
 * listener. It combines the driver's current location, session and business identifiers, the style
 * flag and the caller's view parameters into a single request. The request's base URL comes from
 * the home configuration service.
 */
package com.didi.map.sdk.common

import com.didi.common.map.model.LatLng
import com.didi.map.sdk.config.style.StyleToggle
import com.didi.map.sdk.homepage.api.HomeConfig
import com.didi.map.sdk.homepage.model.HeatMapData
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.SessionInfo
import com.didichuxing.foundation.services.ServiceFactory
import com.garvidor.didi.tnet.Request
import com.garvidor.didi.tnet.RequestDispatcher
import com.garvidor.didi.tnet.ResponseListener

object HeatMapRequester {
    @JvmStatic
    @JvmOverloads
    fun requestHeatMap(
        sessionId: String?, distance: Int, zoom: Double,
        center: LatLng, isNightMode: Boolean, reqType: Int,
        needRecommend: Boolean = false,
        extraData: String? = null,
        callback: ResponseListener<HeatMapData>
    ) {
        val LAT = LocationProvider.getInstance().getLatitude()
        val LNG = LocationProvider.getInstance().getLongitude()
        val businessId = "${SessionInfo.getInstance().foregroundWatcher.bisId}"
        val homeTagService = ServiceFactory.load(
            HomeConfig::class.java
        ).get()

        // Without a home configuration service nothing is sent and the callback is never invoked.
        if (null != homeTagService) {
            // lat and lng carry the driver's own location, while disp_center_lat and
            // disp_center_lng carry the requested view center, so the two can differ. A null
            // sessionId is passed to addParam unchanged.
            val request = Request.Builder()
                .setApiName("dmaster/polaris/polarismap")
                .setBaseUrl(homeTagService.homeTag)
                .setCommonParams(true)
                .addParam("ticket", SessionInfo.getInstance().accessToken)
                .addParam("lat", LAT)
                .addParam("lng", LNG)
                .addParam("isNewStyle", if (StyleToggle.isNewStyle()) 1 else 0)
                .addParam("night_mode", isNightMode)
                .addParam("maptype", 0)
                .addParam("distance", distance)
                .addParam("zoom", zoom)
                .addParam("disp_center_lng", center.longitude)
                .addParam("disp_center_lat", center.latitude)
                .addParam("source", 0)
                .addParam("session_id", sessionId)
                .addParam("driver_id", SessionInfo.getInstance().getUserId())
                .addParam("business_id", businessId)
                .addParam("need_recommend", needRecommend)
                .addParam("req_type", reqType)
                .build()
            RequestDispatcher.getInstance().send(request, callback)
        }
    }
}
