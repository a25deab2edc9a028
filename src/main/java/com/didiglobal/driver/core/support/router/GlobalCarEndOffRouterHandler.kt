package com.didiglobal.driver.core.support.router

import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.service_api.proxy.SettingsProxy

/**
 * 全局下车 router handler
 */
class GlobalCarEndOffRouterHandler : com.didi.drouter.router.c {

    override fun handle(request: i, result: j) {
        DriverLogger.getInstance().logFile2("GlobalCarEndOffRouterHandler", "handle")
        // The request and result are not read; every route here sets flag 1.
        SettingsProxy.getInstance().setFlag(1)
    }
}
