/*
 * Stand-in for the navigation SDK's route planner factory (com.fenrano.navigation.api), outside
 * code whose route service can't be had: an order's route request begins and finishes with no
 * route, as NaviAPIFactory's requests do.
 */
package com.fenrano.navigation.api;

import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.api.core.impl.NaviAPIFactory;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviPoi;

import java.util.List;

public final class NaviPlannerFactory {

    private NaviPlannerFactory() {
    }

    public static INaviPlanner createOrderNaviPlanner(INaviContext context, INaviPoi start, INaviPoi end, List<INaviPoi> passPoints) {
        return new NaviAPIFactory.UnansweredPlanner(INaviPlanner.Type.NORMAL);
    }
}
