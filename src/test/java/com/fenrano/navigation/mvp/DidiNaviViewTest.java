/*
 * Tests DidiNaviView on a map from a new MapView. It covers updateRoutes with a main route id,
 * updateMatchLocation moving the vehicle only for matches on that route, and changeNaviStatus
 * changing visibility on the map. The assertions read their results back from the map object.
 * Route supplies a fixed three-point route, with its other data empty or zero.
 */
package com.fenrano.navigation.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.IPassPoint;
import com.fenrano.navigation.base.route.RouteWithName;
import com.fenrano.navigation.ctx.NaviContextFactory;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.simple.SimpleLocation;
import com.fenrano.navigation.simple.SimpleLatlng;
import com.fenrano.navigation.utils.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The navigation view on the DiDi map: the main route, the matched vehicle and the status display. */
@RunWith(RobolectricTestRunner.class)
public class DidiNaviViewTest {

    private DidiMapExt didiMap;
    private DidiNaviView view;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        didiMap = new MapView(context).getMap();
        view = new DidiNaviView(NaviContextFactory.createNaviContext(context), didiMap);
    }

    @Test
    public void onlyMatchesOnTheMainRouteMoveTheVehicle() {
        // The main id is 2^64 + 5, wider than 64 bits; its low 64 bits equal 5.
        Route main = new Route(BigInteger.ONE.shiftLeft(64).add(BigInteger.valueOf(5)));
        Route other = new Route(BigInteger.valueOf(7));
        // The main route is passed second in the list, so the view must find it by id rather than
        // by position.
        view.updateRoutes(main.id, Arrays.asList(other, main));
        assertTrue(view.isRouteDisplayed());

        view.updateMatchLocation(other.id, match(other.id, 31.24, 121.48), 0);
        // A match on route 7 leaves the asserted latitude at 0, so the vehicle did not move.
        assertEquals(0, didiMap.f().b().latitude, 0);

        // Route ids compare by their low 64 bits, as the line keeps them.
        view.updateMatchLocation(BigInteger.valueOf(5), match(BigInteger.valueOf(5), 31.24, 121.48), 0);
        assertEquals(31.24, didiMap.f().b().latitude, 1e-9);
        assertEquals(121.48, didiMap.f().b().longitude, 1e-9);
    }

    @Test
    public void routeBubblesShowWhileNavigatingAndTheResetStatusHidesThem() {
        // Status 1 makes the asserted layer visible, and status 5 hides it again.
        view.changeNaviStatus(1);
        assertTrue(didiMap.u().isVisible());

        view.changeNaviStatus(5);
        assertFalse(didiMap.u().isVisible());
    }

    /**
     * Each match event carries the route id, the fixed values 3 and 0f, and a location at the
     * given point.
     */
    private static MatchLocationEvent match(BigInteger routeId, double lat, double lng) {
        return new MatchLocationEvent(routeId, 3, 0f, new SimpleLocation(new LatLng(lat, lng)));
    }

    /** A planned route as the route planner hands it in. */
    private static final class Route implements IRouteEx {
        final BigInteger id;

        Route(BigInteger id) {
            this.id = id;
        }

        @Override
        public BigInteger getRouteId() {
            return id;
        }

        @Override
        public List<LatLng> getRoutePoints() {
            // Three points from 31.23,121.47 to 31.25,121.49; the middle one, 31.24,121.48, is
            // where the match events place the vehicle.
            return Arrays.asList(new LatLng(31.23, 121.47), new LatLng(31.24, 121.48), new LatLng(31.25, 121.49));
        }

        @Override
        public INaviLatLng getStart() {
            return new SimpleLatlng(31.23, 121.47);
        }

        @Override
        public INaviLatLng getEnd() {
            return new SimpleLatlng(31.25, 121.49);
        }

        @Override
        public List<Integer> getRouteTrafficIndex() {
            // One traffic index for each of the three route points.
            return Arrays.asList(1, 0, 2);
        }

        @Override
        public ArrayList<LatLng> getTrafficInsertPoint() {
            return new ArrayList<>();
        }

        @Override
        public List<RouteWithName> getRoadnames() {
            return Collections.emptyList();
        }

        @Override
        public Collection<RouteWithName> getFishboneRoadnames() {
            return Collections.emptyList();
        }

        @Override
        public List<LatLng> getLights() {
            return Collections.emptyList();
        }

        @Override
        public List<IPassPoint> getRoutePassPoints() {
            return Collections.emptyList();
        }

        @Override
        public int getRemainTime(int pathIndex) {
            return 0;
        }

        @Override
        public int getRemainDistance(int pathIndex) {
            return 0;
        }

        @Override
        public void updateEta(int index, int eta) {
        }

        @Override
        public void updateEda(int index, int eda) {
        }
    }
}
