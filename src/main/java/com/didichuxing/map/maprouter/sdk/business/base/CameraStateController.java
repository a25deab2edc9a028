/*
 * Picks start and end marker icons from the navigation state and zoom, and pushes them to a
 * BusinessView. Callers configure the zoom level, overview flag, state and listener through
 * setters, then call adjustCamera. The icon ids go to setRouteColor for the start marker and to
 * setTopPadding for the end marker; BaseRouteBusiness loads both as drawables. Nothing is pushed
 * without a listener, in simple mode, or when the nav model is HMap_NullNav.
 */
package com.didichuxing.map.maprouter.sdk.business.base;

import com.didi.map.sdk.maprouter.MapNavModel;
import com.didi.map.sdk.maprouter.MapRouterEnv;
import com.didi.map.sdk.maprouter.manager.MapRouterManager;
import com.didi.map.sdk.nav.car.driver.DriverAnimApollo;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessView;
import com.didichuxing.map.maprouter.sdk.business.state.CancelState;
import com.didichuxing.map.maprouter.sdk.business.state.DropoffState;
import com.didichuxing.map.maprouter.sdk.business.state.WaitState;

public class CameraStateController {

    private int zoomLevel;
    /**
     * Separate from adjustCamera's overviewMode argument. When this flag is set, the state-based
     * enlargement below is skipped.
     */
    private boolean overview;

    private NavDelegate state;
    private BusinessView listener;

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setOverview(boolean overview) {
        this.overview = overview;
    }

    public void setState(NavDelegate state) {
        this.state = state;
    }

    public void setListener(BusinessView listener) {
        this.listener = listener;
    }

    public void adjustCamera(boolean overviewMode) {
        if (listener == null) {
            return;
        }

        if (MapRouterEnv.isSimpleMode()
                || MapRouterManager.getInstance().getNavModel() == MapNavModel.HMap_NullNav) {
            return;
        }

        // In overview only a CancelState gets an icon, and it is always the normal end icon; other
        // states get nothing.
        if (overview) {
            if (state instanceof CancelState) {
                listener.setTopPadding(MapRouterDrawables.getEndPointIcon());
            }
            return;
        }

        // Dropoff and wait states change the start icon. The enlarged icon is used only when
        // zoomLevel is below DriverAnimApollo's enlarge threshold and overviewMode is true; a zoom
        // level at or above the threshold keeps the normal icon.
        if (state instanceof DropoffState
                || state instanceof WaitState) {
            if (zoomLevel < DriverAnimApollo.INSTANCE.getMarkerEnlargeEda()
                    && overviewMode) {
                listener.setRouteColor(MapRouterDrawables.getStartPointEnlargeIcon());
            } else {
                listener.setRouteColor(MapRouterDrawables.getStartPointIcon());
            }
        } else if (state instanceof CancelState) {
            if (zoomLevel < DriverAnimApollo.INSTANCE.getMarkerEnlargeEda()
                    && overviewMode) {
                listener.setTopPadding(MapRouterDrawables.getEndPointEnlargeIcon());
            } else {
                listener.setTopPadding(MapRouterDrawables.getEndPointIcon());
            }
        }
    }
}
