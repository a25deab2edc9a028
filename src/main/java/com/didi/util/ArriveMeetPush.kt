/*
 * Asks the backend to push an arrive-and-meet notice for an order once the driver is within the
 * standard distance. The push is throttled per device by a timestamp kept in MMKV. The callback
 * only logs the response errno, on both success and error.
 */
package com.didi.util

import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.core.MmkvHelper
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

class ArriveMeetPush {

    companion object Sender
    {
        class ArriveMeetCallback:ResponseListener<NBaseResponse>
        {
            override fun onSuccess(requestId: String, response: NBaseResponse) {
                onResult(requestId, response)
            }

            override fun onError(requestId: String, response: NBaseResponse) {
                DriverLogger.getInstance().d3("coffer_tag","response : ${response.errno}")
            }

            fun onResult(requestId: String, result: NBaseResponse){
                DriverLogger.getInstance().d3("coffer_tag","result : ${result.errno}")
            }
        }

        fun sendArriveMeetPush(receiveDistance: Int, stdDistance: Int, oid: String, interval: Int)
        {
            // A distance equal to stdDistance still qualifies, and only a larger one returns
            // early.
            if(receiveDistance > stdDistance)
                return
            val lastTime = MmkvHelper.getLong("app_common_info","last_arrive_meet_push",0L)
            val currentTime = System.currentTimeMillis()
            // push at most once per interval
            if(lastTime == 0L || currentTime - lastTime > interval)
            {
                // The timestamp is saved before the request is made, so a request that fails still
                // starts a new interval.
                MmkvHelper.putLong("app_common_info","last_arrive_meet_push",System.currentTimeMillis())
                BffCaller.getInstance().callWithParams("ibt-falcon-d_deal/dArriveMeetPush", ArriveMeetCallback(), BffCaller.Param("oid", oid))
            }
        }
    }
}
