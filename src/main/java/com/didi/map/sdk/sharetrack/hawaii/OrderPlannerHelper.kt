/*
 * Builds an order-mode navigation planner from the start, end and pass points of a RoutePlanParam.
 * The planner is started at once by enqueueing the caller's callback and is then returned to the
 * caller.
 */
package com.didi.map.sdk.sharetrack.hawaii

import com.fenrano.navigation.api.NaviPlannerFactory
import com.fenrano.navigation.api.core.INaviPlanner
import com.fenrano.navigation.base.ctx.INaviContext

/**
 * Order mode navi planner helper.
 */
object OrderPlannerHelper {
    /** The helper, as its callers name it. */
    val instance: OrderPlannerHelper get() = this


    fun createPlanner(param: RoutePlanParam, hawaiiContext: INaviContext, callback: INaviPlanner.Callback): INaviPlanner {
        val orderNaviPlanner = createOrderNaviPlanner(param,hawaiiContext)
        orderNaviPlanner?.enqueue(callback)
        return  orderNaviPlanner
    }

    private fun createOrderNaviPlanner( param: RoutePlanParam, hawaiiContext: INaviContext) =
        NaviPlannerFactory.createOrderNaviPlanner(
            hawaiiContext, param.startPoi,
            param.endPoi, param.passPoints
        )

}
