/*
 * Builds a map with the GOOGLE vendor and the presenter the factory makes for it, then starts
 * navigation on a fixed three-point route. After that it sends one match event and checks three
 * things: the car marker and the camera take the matched point, and the traffic lines are cut back
 * so they begin at the car. The main looper is idled after startNavi and after onEvent, so that
 * work the presenter queued on the main thread has run before any assertion reads the map. The
 * nested Route stub supplies points, start, end and the traffic index; each of its other members
 * returns empty, zero or nothing.
 */
package com.fenrano.navigation.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.IPassPoint;
import com.fenrano.navigation.base.route.RouteWithName;
import com.fenrano.navigation.ctx.NaviContextFactory;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.simple.SimpleLocation;
import com.fenrano.navigation.simple.SimpleLatlng;
import com.fenrano.navigation.utils.AppContextHolder;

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

/** Navigation on a Google map, as the factory makes it: the route's traffic line and the car that follows the matches. */
@RunWith(RobolectricTestRunner.class)
public class GoogleNaviPresenterTest {

    private static final String LINE_TAG = "map_comp_default_line_tag";

    @Test
    public void theRouteGetsItsTrafficLineAndMatchesMoveTheCarAndTrimTheLine() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        DidiMap2 map = new DidiMap2(context, new FrameLayout(context), MapVendor.GOOGLE);
        // The cast ties the test to the concrete NaviPresenter, because onEvent is called on it
        // below; a factory that returned another class would fail here with ClassCastException.
        NaviPresenter presenter = (NaviPresenter) NaviFactory.createNaviPresenter(NaviContextFactory.createNaviContext(context), map);

        // As the share-track navigator starts it: the destination kept clear, head up, then the route.
        presenter.setOverlayForBestVision(null, new ArrayList<>());
        presenter.changeNaviStatus(1);
        // Id 9 is passed again inside the MatchLocationEvent below, so the event names the route
        // that is running.
        Route route = new Route(BigInteger.valueOf(9));
        presenter.startNavi(route);
        // Robolectric holds posted main-thread tasks until the looper is idled, so without this
        // call the line count could be read before the presenter had drawn anything.
        shadowOf(Looper.getMainLooper()).idle();
        // Two traffic triples: slow over points 0..1, smooth over 1..2.
        assertEquals(2, map.getElementsByTag(LINE_TAG).size());

        // The matched point lies between route points 1 (31.24, 121.48) and 2 (31.25, 121.49).
        LatLng matched = new LatLng(31.245, 121.485);
        presenter.onEvent(new MatchLocationEvent(route.id, 1, 0f, new SimpleLocation(matched)));
        shadowOf(Looper.getMainLooper()).idle();

        // The first marker on the map is taken to be the car, because nothing else in this test
        // adds a marker.
        Marker car = map.getMarkers().get(0);
        assertEquals(matched, car.getPosition());
        // Head up, the camera follows the car.
        assertEquals(matched, map.h().a);
        // The stretch driven is dropped: one line is left, from the car to the end.
        List<MapElement> lines = map.getElementsByTag(LINE_TAG);
        // Of the two traffic stretches, points 0..1 lie wholly behind the car and are dropped,
        // while 1..2 is cut to start at the car: that leaves one line of two points.
        assertEquals(1, lines.size());
        assertEquals(Arrays.asList(matched, new LatLng(31.25, 121.49)), ((Line) lines.get(0)).getPoints());
    }

    /** A planned route as the route planner hands it in. */
    private static final class Route implements IRouteEx {
        /**
         * The id returned by getRouteId, also read directly when the match event is built.
         */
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
            // Three points; getStart and getEnd return the first and the last of them.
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
            // Six values, which the presenter is expected to draw as the two lines counted after
            // startNavi.
            return Arrays.asList(2, 0, 1, 0, 1, 2);
        }

        @Override
        public ArrayList<LatLng> getTrafficInsertPoint() {
            // The remaining overrides return empty lists or zero, or do nothing, so only points,
            // ends and the traffic index shape what is drawn.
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
