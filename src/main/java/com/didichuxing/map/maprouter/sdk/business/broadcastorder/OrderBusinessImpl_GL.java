/*
 * Plain broadcast order: dispatchOrderInfo shows the destination and applies the navigation
 * policy's route style, and startInnerNav draws a straight line from the driver to the inherited
 * startPoint.
 */
package com.didichuxing.map.maprouter.sdk.business.broadcastorder;

import com.didi.common.map.model.LatLng;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;

public class OrderBusinessImpl_GL extends CommonOrderBusinessImpl_GL {

    public OrderBusinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }


    @Override
    protected void dispatchOrderInfo() {
        psgPresenter.showDestination(endPoint == null ? null : endPoint.position);
        psgPresenter.applyRouteStyle(contract.getNavPolicy());
    }

    @Override
    protected void startInnerNav(LatLng driverLoc) {
        locationPresenter.drawLine(driverLoc, startPoint.position);
    }
}
