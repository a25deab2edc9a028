/*
 * Callbacks that the business layer receives about view attachment, contract and order changes,
 * cancellation, route errors and route requests, network changes and auto-zoom. Default methods do
 * nothing, and isSearching reports false unless overridden.
 */
package com.didichuxing.map.maprouter.sdk.business.contract;

import android.app.Activity;

import com.didi.map.navitem.BaseNavItem;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.NavDelegate;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;

public interface BusinessListener {

    default void onViewAttached(MapLifecycle context) {
    }

    void onBusinessChanged(NavDelegate contract);

    void onOrderChanged(OrderInfo order, RouteParams routeParams);

    void onOrderCancel();

    void onRouteError(NamedPoint point, String message, int code);

    boolean checkRouteRequest(Activity context, NamedPoint point,
            boolean needWrap, int source);

    boolean tryRequestRoute(boolean info,
            boolean isLocChanged, NamedPoint point, String businessKey, int source);

    default void onNetworkChanged(boolean packageName) {
    }

    void setAutoZoom(boolean isStop);

    default boolean isSearching() {
        return false;
    }

    /**
     * Attach and destroy hooks for a map view, handed to onViewAttached. Both default to no-ops.
     */
    interface MapLifecycle {

        default void onMapAttached(BaseNavItem mapView) {
        }

        default void onMapDestroyed(BaseNavItem mapView) {
        }
    }
}
