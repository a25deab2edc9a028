/*
 * Drives RouteDelegate for a broadcast order when no route comes back. After showOrderMarker and
 * setRouteConfig, drawLine reports through the ShareRouteListener. The test checks the fallback
 * distance and time, the fields written to RouteParams and the minimum distance for each country.
 * It also checks that clearing the lines makes the next draw ask for a route again.
 * DriverInfoProvider's country code is static, so it is set before each delegate is built and AU
 * is put back at the end.
 */
package com.didichuxing.map.maprouter.sdk.business.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.modules.ShareRouteListener;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The broadcast order's route: when no route comes, the least distance and one minute are reported. */
@RunWith(RobolectricTestRunner.class)
public class RouteDelegateTest {

    @Test
    public void withNoRouteTheLeastDistanceAndOneMinuteAreReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        // Holds the distance, then the eda, for each onRouteDistance call, so index 0 is the
        // distance and index 1 the time.
        final List<Integer> reported = new ArrayList<>();
        final List<LocationFix> routes = new ArrayList<>();
        ShareRouteListener listener = new ShareRouteListener() {
            @Override
            public void onRouteDistance(int distance, int eda) {
                reported.add(distance);
                reported.add(eda);
            }

            @Override
            public void onOrderUpdate(LocationFix info) {
                routes.add(info);
            }
        };
        RouteParams params = new RouteParams();
        OrderInfo order = new OrderInfo();
        order.setOrderId("o-1");

        // The country code is set before the delegate is built; the fallback distance is checked
        // under AU here and under GB below.
        DriverInfoProvider.setCountryCode("AU");
        RouteDelegate delegate = new RouteDelegate(view, new BusinessInfo());
        delegate.showOrderMarker(order, params);
        delegate.setRouteConfig(listener);
        delegate.drawLine(new LatLng(-33.86, 151.21), new LatLng(-33.87, 151.20));
        // Exactly one order update arrives, and it carries null; the reported pair is then 100 and
        // 1.
        assertEquals(1, routes.size());
        assertNull(routes.get(0));
        assertEquals(100, (int) reported.get(0));
        assertEquals(1, (int) reported.get(1));
        // The route time goes to the route data's type; no route id came.
        assertEquals(1, params.getType());
        assertEquals("", params.getTag());

        // In Great Britain the least distance is 91 m.
        reported.clear();
        DriverInfoProvider.setCountryCode("GB");
        // A fresh delegate is built after switching to GB, and only the distance is checked for
        // it.
        RouteDelegate gb = new RouteDelegate(view, new BusinessInfo());
        gb.showOrderMarker(order, params);
        gb.setRouteConfig(listener);
        gb.drawLine(new LatLng(51.50, -0.12), new LatLng(51.51, -0.13));
        assertEquals(91, (int) reported.get(0));
        // Puts the static country back to AU so later tests in the run are not left with GB.
        DriverInfoProvider.setCountryCode("AU");
    }

    @Test
    public void aRouteDrawnAfterClearingLinesIsRequestedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        final List<LocationFix> routes = new ArrayList<>();
        ShareRouteListener listener = new ShareRouteListener() {
            @Override
            public void onRouteDistance(int distance, int eda) {
            }

            @Override
            public void onOrderUpdate(LocationFix info) {
                routes.add(info);
            }
        };
        OrderInfo order = new OrderInfo();
        order.setOrderId("o-2");

        RouteDelegate delegate = new RouteDelegate(view, new BusinessInfo());
        delegate.showOrderMarker(order, new RouteParams());
        delegate.setRouteConfig(listener);
        delegate.drawLine(new LatLng(-33.86, 151.21), new LatLng(-33.87, 151.20));
        // The first draw on a fresh delegate asks for a route once.
        assertEquals(1, routes.size());

        // After the lines are cleared, the next draw builds a new module that asks for the route.
        delegate.clearLines();
        delegate.drawLine(new LatLng(-33.86, 151.21), new LatLng(-33.88, 151.19));
        // The second draw, to a new end point after clearLines, must bring a second update and
        // raise the count to 2.
        assertEquals(2, routes.size());
    }
}
