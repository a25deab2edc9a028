package com.fenrano.navigation.api.core;

import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.location.INaviLocation;

import java.math.BigInteger;
import java.util.List;

/**
 * The route service: a new route after the driver left the route (yaw), and traffic for the
 * current route and its alternatives.
 */
public interface IBaseNaviAPI {

    /** Builds the planner of a yaw request. */
    interface IPlannerBuilder {
        INaviPlanner build();
    }

    IPlannerBuilder yawRoute(IRouteEx route, INaviLocation bindLocation, int startIndex, INaviLocation lastProjectPos,
                             int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance);

    /** The same, starting from where the driver is rather than from the matched point. */
    IPlannerBuilder yawRoute(IRouteEx route, INaviLocation startLocation, INaviLocation bindLocation, int startIndex,
                             INaviLocation lastProjectPos, int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance);

    INaviTrafficUpdater updateTraffic(IRouteEx route, INaviLocation startLocation, int startIndex, List<BigInteger> otherRouteIds);
}
