/*
 * Builds and sends the two buyout data requests through BffCaller, and the parsed result goes to
 * the listener that the caller passes in. Both requests carry the session's access token as
 * ticket, the user id, the foreground business id and fixed zero values for maptype and source.
 * Only the fence request adds a night_mode flag.
 */
package com.didi.map.sdk.homepage.buyout

import com.didi.map.sdk.homepage.buyout.fence.BuyoutFenceModel
import com.didi.map.sdk.homepage.buyout.scheduling.BuyoutSchedulingModel
import com.didichuxing.driver.sdk.app.SessionInfo
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.BffRequest

object BuyoutNetwork {

    /**
     * 买断围栏数据拉取
     *
     * @param nightMode 是否是夜间模式，true，是，false，不是
     * @param callback 异步回调，BuyoutFenceModel
     */
    @JvmStatic
    fun fetchFenceList(nightMode: Boolean, callback: ResponseListener<BuyoutFenceModel>) {
        // When there is no foreground watcher, the safe call yields null and Kotlin's toString on
        // null gives the text "null", which is then sent as business_id.
        val businessId = SessionInfo.getInstance().foregroundWatcher?.bisId.toString()
        // A new BffCaller is made for each call, and the callback travels inside the request, so
        // no state is kept between fetches.
        BffCaller().callWithRequest(BffRequest("engine-public-dmaster-intl-dm_api/fence", callback).apply {
            putParam("ticket", SessionInfo.getInstance().accessToken)
            putParam("night_mode", nightMode)
            putParam("maptype", 0)
            putParam("source", 0)
            putParam("driver_id", SessionInfo.getInstance().userId)
            putParam("business_id", businessId)
        })
    }

    /**
     * 买断调度数据拉取
     *
     * @param callback 异步回调 BuyoutSchedulingModel
     */
    @JvmStatic
    fun fetchGoWhere(callback: ResponseListener<BuyoutSchedulingModel>) {
        val businessId = SessionInfo.getInstance().foregroundWatcher?.bisId.toString()
        // Same parameters as the fence request except night_mode, so both share the session and
        // business lookup done just above.
        BffCaller().callWithRequest(BffRequest("engine-public-dmaster-intl-dm_api/gowhere", callback).apply {
            putParam("ticket", SessionInfo.getInstance().accessToken)
            putParam("maptype", 0)
            putParam("source", 0)
            putParam("driver_id", SessionInfo.getInstance().userId)
            putParam("business_id", businessId)
        })
    }
}
