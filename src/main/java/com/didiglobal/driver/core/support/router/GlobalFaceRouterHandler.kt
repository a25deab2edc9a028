/*
 * Handles a face router request by logging it, reading session_id and biz_code from the request
 * parameters, and passing both to LoginServiceProxy.onEventCode only when the session id is
 * non-empty.
 */
package com.didiglobal.driver.core.support.router

import android.text.TextUtils
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.core.services.LoginServiceProxy

/**
 * 全局人脸 router handler
 */
class GlobalFaceRouterHandler : com.didi.drouter.router.c {


    companion object {
        /**
         * These keys are mutable vars, so changing one changes which parameter every handler
         * reads.
         */
        var sessionIdKey = "session_id"
        var bizCodeKey = "biz_code"

    }

    override fun handle(request: i, result: j) {
        DriverLogger.getInstance().logFile2("GlobalFaceRouterHandler", "handle")
        val params = request.a
        var sessionId = params.getString(Companion.sessionIdKey)
        var bizCode = params.getInt(Companion.bizCodeKey)

        DriverLogger.getInstance().logFile2("GlobalFaceRouterHandler", "handle sessionId = $sessionId bizCode = $bizCode")

        if(!TextUtils.isEmpty(sessionId)){
            LoginServiceProxy.getInstance().onEventCode(sessionId, bizCode)
        }
    }
}
