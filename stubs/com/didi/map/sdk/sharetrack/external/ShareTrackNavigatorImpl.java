/*
 * Stand-in for the share-track navigation engine (com.didi.map.sdk.sharetrack.external), an engine
 * that is not rebuilt: it keeps the map, the order's points and whether it tracks; it searches no
 * route, so it raises no route events. As the Google navigator (NavigatorType.GOOGLE_NAVIGATOR) it
 * hands the navigation to the app's adapter of the Google Navigation SDK (GoogleNavigatorImpl2),
 * whose events reach the navigator's track view.
 */
package com.didi.map.sdk.sharetrack.external;

import android.app.Activity;
import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.googlenavadapter.GoogleNavigatorImpl2;
import com.didi.map.sdk.googlenavadapter.NavigatorAdapter;
import com.didi.map.sdk.sharetrack.a.ShareTrackDisplay;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.common.NavigatorType;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class ShareTrackNavigatorImpl implements ShareTrackNavigator {
    private DidiMap2 map;
    private List<RoutePoint> orderPoints;
    private boolean tracking;
    private NavigatorAdapter adapter;

    @Override
    public void init(Context context, NavigatorType tag) {
        adapter = tag == NavigatorType.GOOGLE_NAVIGATOR ? new GoogleNavigatorImpl2() : null;
    }

    @Override
    public void setActivity(Activity activity) {
        if (adapter != null) {
            adapter.setActivity(activity);
        }
    }

    @Override
    public void setDestination(LatLng dest) {
        if (adapter != null) {
            adapter.setDestination(dest);
        }
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        if (adapter != null) {
            adapter.setOrderInfo(orderInfo);
        }
    }

    /** The adapter tells a display; the track view hears what a track view has of it. */
    @Override
    public void setTrackView(ShareTrackView view) {
        if (adapter != null) {
            adapter.setNavDelegateCallback(view == null ? null : (ShareTrackDisplay) Proxy.newProxyInstance(
                    ShareTrackDisplay.class.getClassLoader(), new Class<?>[]{ShareTrackDisplay.class},
                    (proxy, method, args) -> method.getDeclaringClass() == ShareTrackDisplay.class
                            ? null : method.invoke(view, args)));
        }
    }

    @Override
    public void startNav() {
        tracking = true;
        if (adapter != null) {
            adapter.start();
        }
    }

    @Override
    public void refreshRoute() {
        if (adapter != null) {
            adapter.startNav();
        }
    }

    @Override
    public void setSwitchEnabled(boolean enabled) {
        if (adapter != null) {
            adapter.setNavMode(enabled);
        }
    }

    @Override
    public void setRouteStrategy(int strategy) {
        if (adapter != null) {
            adapter.setRouteIndex(strategy);
        }
    }

    @Override
    public int getRemainMeters(int startIndex) {
        return adapter == null ? 0 : adapter.getRemainMeters(startIndex);
    }

    /** Seconds left. */
    @Override
    public int getRemainTime() {
        return adapter == null ? 0 : adapter.getEventStatus(0);
    }

    @Override
    public void stopNav() {
        stopTracking();
    }

    @Override
    public void destroy() {
        if (adapter != null) {
            adapter.destroy();
        }
    }

    @Override
    public void setDiDiMap(DidiMap2 map) {
        this.map = map;
    }

    @Override
    public DidiMap2 getDiDiMap() {
        return map;
    }

    @Override
    public void setOrderPoints(List<RoutePoint> routes) {
        orderPoints = routes;
    }

    @Override
    public List<RoutePoint> getRoutePoints() {
        return orderPoints == null ? new ArrayList<>() : orderPoints;
    }

    @Override
    public void startTracking() {
        tracking = true;
    }

    @Override
    public void stopTracking() {
        tracking = false;
        if (adapter != null) {
            adapter.stop();
        }
    }

    @Override
    public boolean isNavigating() {
        return tracking;
    }
}
