/*
 * Carpool broadcast order: dispatchOrderInfo shows the destination and draws the carpool way
 * points as a route. startInnerNav then draws from the driver to endPoint through those same way
 * points.
 */
package com.didichuxing.map.maprouter.sdk.business.broadcastorder;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

public class OrderCarpoolBusinessImpl_GL extends CommonOrderBusinessImpl_GL {

    public OrderCarpoolBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }



    @Override
    protected void dispatchOrderInfo() {
        psgPresenter.showDestination(endPoint == null ? null : endPoint.position);
        psgPresenter.drawRoute(carpoolWayPoints, false, null, true);
    }

    @Override
    protected void startInnerNav(LatLng driverLoc) {
        // Without an endPoint nothing is drawn, and only a debug line is logged.
        if (endPoint != null) {
            locationPresenter.drawRouteWithVia(driverLoc, endPoint.position, carpoolWayPoints);
        } else {
            RouterUtils.logDebugFormat("OrderCarpoolBusinessImpl_GL", "[requireNormalOrCarpoolRoute] mEndPoint is null", new Object[0]);
        }
    }

}
