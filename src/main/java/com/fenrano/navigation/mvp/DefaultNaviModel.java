/*
 * Issues the two network requests a navigation session needs on the default map path: yaw
 * replanning and a traffic refresh. Both requests read the route, the start index and the
 * locations from the shared RouteProgressImpl. Each one picks a normal or an order API from the
 * context's order id. The returned request is kept so that a newer call of the same kind, or
 * destroy, can cancel it. Results reach the caller only through the callback passed in.
 */
package com.fenrano.navigation.mvp;

import android.text.TextUtils;

import com.fenrano.navigation.api.core.IBaseNaviAPI;
import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.core.impl.NaviAPIFactory;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.route.RouteProgressImpl;
import com.fenrano.navigation.utils.HWLogWrapper;
import com.fenrano.navigation.utils.HawaiiYawApollo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

class DefaultNaviModel implements INaviContract.IModel {
    private final INaviContext context;
    private final RouteProgressImpl routeSession;
    /**
     * Holds the latest yaw request. It is cancelled before a new one replaces it, so this model
     * has at most one yaw request outstanding at a time.
     */
    private INaviPlanner planner;
    private INaviTrafficUpdater trafficUpdater;

    DefaultNaviModel(INaviContext _context, RouteProgressImpl routeProgress) {
        this.context = _context;
        this.routeSession = routeProgress;
    }

    @Override
    public void getYawRoute(INaviLocation lastProjectPos, int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance, INaviPlanner.Callback callback) {
        if (planner != null) planner.cancel();
        // 获取当前所在点
        final INaviLocation currentBindLocation = routeSession.getStartLocation();
        final INaviLocation startLocation = routeSession.getCurrentLocation();
        HWLogWrapper.logDebug("nv_yaw",
                "yaw request : currentBindLocation = " + currentBindLocation + "  lastBindLocation = " + lastProjectPos + " startLocation = " + startLocation);

        // The overload with an extra start point is used only when the isOptStartPoint flag is on
        // and a current location is known. A null current location falls back to the shorter
        // overload even when the flag is on.
        if (HawaiiYawApollo.getInstance().isOptStartPoint() && startLocation != null) {
            planner = createNaviApi().yawRoute(routeSession.getCurrentRouteEx(), startLocation, currentBindLocation, routeSession.getStartIndex(), lastProjectPos, yawCheckTimes, yawCheckIntervalInSecs, yawCheckDistance).build();
        } else {
            planner = createNaviApi().yawRoute(routeSession.getCurrentRouteEx(), currentBindLocation, routeSession.getStartIndex(), lastProjectPos, yawCheckTimes, yawCheckIntervalInSecs, yawCheckDistance).build();
        }

        planner.enqueue(callback);
    }

    @Override
    public void destroy() {
        // The null checks cover a model destroyed before it made any request, since both fields
        // stay null until the first call.
        if (planner != null) planner.cancel();
        if (trafficUpdater != null) trafficUpdater.cancel();
    }

    @Override
    public void updateTraffic(INaviTrafficUpdater.Callback callback) {
        if (trafficUpdater != null) trafficUpdater.cancel();
        List<BigInteger> routes = new ArrayList<>();
        // Collects every route id except the current one. If the session holds only the current
        // route, an empty list is sent.
        for (int i = 0; i < routeSession.getRouteList().size(); i++) {
            IRouteEx route = routeSession.getRouteList().get(i);
            if (!route.getRouteId().equals(routeSession.getCurrentRouteEx().getRouteId())) {
                routes.add(route.getRouteId());
            }
        }
        // The request is anchored at the session's start location and start index, not at the
        // current location used for yaw.
        trafficUpdater = createNaviApi().updateTraffic(routeSession.getCurrentRouteEx(), routeSession.getStartLocation(), routeSession.getStartIndex(), routes);
        trafficUpdater.enqueue(callback);
    }

    private IBaseNaviAPI createNaviApi() {
        // TextUtils.isEmpty treats a null or a zero-length order id as empty, so either case
        // yields the normal API. Any other id selects the order API.
        return TextUtils.isEmpty(context.getOrderInfo().getOrderId()) ? NaviAPIFactory.createNormalNaviAPI(context) : NaviAPIFactory.createOrderNaviAPI(context);
    }


}
