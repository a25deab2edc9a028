/*
 * Handles the trip-end scene, where every scene hook is a no-op: no end point is stored, nothing
 * is configured, no markers, route or navigation modules are added, and getNavEndPoint returns
 * null.
 */
package com.didichuxing.map.maprouter.sdk.business.tripend;

import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.base.BaseBusinessImpl;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;

public class TripEndBussinessImpl_GL extends BaseBusinessImpl {

    public TripEndBussinessImpl_GL(IMapRouterContract.IViewInternal view) {
        super(view);
    }

    @Override
    protected void setNavEndPoint(NamedPoint point) {
    }

    @Override
    public void configureCapabilities(final NavDelegate contract) {
    }

    @Override
    public void updateMapMarkers() {
    }

    @Override
    public void updateNavRoute() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public NamedPoint getNavEndPoint() {
        return null;
    }

    @Override
    public void onLeftInfoChanged(int width, int height) {
    }

    @Override
    public void initNaviModules() {
    }
}
