/*
 * Issues yaw replanning and traffic refresh requests for sessions that NaviFactory builds on the
 * GOOGLE map vendor. The traffic refresh is identical to DefaultNaviModel. The yaw request differs
 * in its origin: getCurrentLocation picks the newest position it can find, and no start-point flag
 * is consulted. Each new request cancels the previous one of its kind, and destroy cancels both.
 */
package com.fenrano.navigation.mvp;

import android.text.TextUtils;

import com.didi.map.global.model.location.LocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.fenrano.navigation.api.core.IBaseNaviAPI;
import com.fenrano.navigation.api.core.INaviPlanner;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.core.impl.NaviAPIFactory;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.location.diloc.DMapDiDiLocation;
import com.fenrano.navigation.route.RouteProgressImpl;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

class GoogleNaviModel implements INaviContract.IModel {


    private final INaviContext context;
    private final RouteProgressImpl routeSession;
    /**
     * Holds only the most recent yaw request; getYawRoute cancels it before assigning a new one.
     */
    private INaviPlanner planner;
    private INaviTrafficUpdater trafficUpdater;

    GoogleNaviModel(INaviContext _context, RouteProgressImpl routeProgress) {
        this.context = _context;
        this.routeSession = routeProgress;
    }

    @Override
    public void getYawRoute(INaviLocation lastProjectPos, int yawCheckTimes, int yawCheckIntervalInSecs, int yawCheckDistance, INaviPlanner.Callback callback) {
        if (planner != null) planner.cancel();
        // 获取当前所在点
        final INaviLocation current = getCurrentLocation();
        HWLogWrapper.logDebug("nv_yaw",
                "gMap yaw request : currentLocation = " + current + "  lastBindLocation = " + lastProjectPos);
        planner = createNaviApi().yawRoute(routeSession.getCurrentRouteEx(), current, routeSession.getStartIndex(), lastProjectPos, yawCheckTimes, yawCheckIntervalInSecs, yawCheckDistance).build();
        planner.enqueue(callback);
    }

    @Override
    public void destroy() {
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
        // Traffic is requested from the session's start location and start index, unlike the yaw
        // request, which starts from getCurrentLocation.
        trafficUpdater = createNaviApi().updateTraffic(routeSession.getCurrentRouteEx(), routeSession.getStartLocation(), routeSession.getStartIndex(), routes);
        trafficUpdater.enqueue(callback);
    }

    private IBaseNaviAPI createNaviApi() {
        // A null or empty order id selects the normal API; any other value selects the order API.
        return TextUtils.isEmpty(context.getOrderInfo().getOrderId()) ? NaviAPIFactory.createNormalNaviAPI(context) : NaviAPIFactory.createOrderNaviAPI(context);
    }


    /**
     * Tries three sources in order: the last raw location the session recorded, then the
     * platform's last known location wrapped as an INaviLocation, then the session's start
     * location. For example, before any raw location arrives and with no cached fix, the start
     * location is used. That result is whatever the session holds, including null.
     */
    INaviLocation getCurrentLocation() {

        INaviLocation lastOriginLocation = routeSession.getLastOriginLocation();
        if (lastOriginLocation != null) {
            return lastOriginLocation;
        }

        DIDILocation didiLocation = LocationHelper.getLastKnownLocation(context.getAndroidContext());
        if (didiLocation != null) {
            return new DMapDiDiLocation(didiLocation);
        }
        return routeSession.getStartLocation();
    }

}
