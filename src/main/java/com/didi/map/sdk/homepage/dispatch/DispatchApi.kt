/*
 * Sends the two hot-area reward dispatch requests to the BFF service. Each method builds a
 * BffRequest from an endpoint path and the caller's listener, adds its parameters, and sends it
 * through a new BffCaller. Results come back only through that listener.
 */
package com.didi.map.sdk.homepage.dispatch

import com.didi.map.sdk.config.style.StyleToggle
import com.didi.map.sdk.homepage.dispatch.model.DispatchInfoModel
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.tnet.bff.BffRequest

/**
 * 派单API请求类
 */
object DispatchApi {
    @JvmStatic
    fun requestGoWhere(listener: ResponseListener<DispatchInfoModel>) {
        val request = BffRequest(
            "dmaster-api/hotarea-reward/gowhere",
            listener
        )
        // The style flag is read from StyleToggle on every call and sent as 1 or 0, not as a
        // boolean.
        request.putParam("isNewStyle", if (StyleToggle.isNewStyle()) 1 else 0)
        BffCaller().callWithRequest(request)
    }

    @JvmStatic
    fun requestDispatchAction(
        dispatchId: String,
        action: Int,
        listener: ResponseListener<DispatchInfoModel>
    ) {
        val request = BffRequest(
            "dmaster-api/hotarea-reward/daction",
            listener
        )
        // Both parameters are added in one chain on the same request before it is sent.
        request.putParam("dispatchId", dispatchId)
            .putParam("actionType", action)
        BffCaller().callWithRequest(request)
    }
}
