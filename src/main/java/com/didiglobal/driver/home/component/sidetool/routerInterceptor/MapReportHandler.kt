/*
 * Router handler that, whenever its route is dispatched, stops navigation on the shared map
 * manager, ignoring the request and result.
 */
package com.didiglobal.driver.home.component.sidetool.routerInterceptor

import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didiglobal.driver.biz.map.SingleMapBizManager

class MapReportHandler: IRouterHandler {
    override fun handle(request: Request, result: Result) {
        SingleMapBizManager.getInstance().stopNavigation()
    }
}
