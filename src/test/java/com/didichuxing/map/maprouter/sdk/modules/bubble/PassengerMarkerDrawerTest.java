/*
 * Checks PassengerMarkerDrawer on a bare map view with no router around it. Each passenger id maps
 * to one marker plus one halo, and a new fix for the same id moves both instead of adding more. A
 * passenger with no id is refused, and clear or setMarker take the markers off. The public
 * passenger helper also serves RouteOverlayBusinessTest.
 */
package com.didichuxing.map.maprouter.sdk.modules.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.GeoPoint;
import com.didi.map.sdk.model.LocationInfo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The passengers' markers on the order map: one marker and halo a passenger, moved as the passenger moves. */
@RunWith(RobolectricTestRunner.class)
public class PassengerMarkerDrawerTest {

    /** A passenger at the given place, as the order map gets it. */
    public static LocationInfo2 passenger(String id, double lat, double lng) {
        // Only the id and the location are filled in; every other LocationInfo2 field keeps its
        // default.
        GeoPoint point = new GeoPoint();
        point.latitude = lat;
        point.longitude = lng;
        LocationInfo2 info = new LocationInfo2();
        info.setPassengerId(id);
        info.setLocation(point);
        return info;
    }

    @Test
    public void aPassengerGetsOneMarkerWithItsHaloThatFollowsItsFixes() {
        Application app = RuntimeEnvironment.getApplication();
        DidiMap2 map = new MapView(app, MapVendor.GOOGLE).getMap();
        PassengerMarkerDrawer drawer = new PassengerMarkerDrawer(map, app);

        // The first call for p1 adds two markers, the passenger and its halo. The second call with
        // the same id keeps the count at 2 and moves both to -33.87.
        assertTrue(drawer.isBubbleVisible(Collections.singletonList(passenger("p1", -33.86, 151.21)), 90));
        assertEquals(2, map.getMarkers().size());
        assertTrue(drawer.isBubbleVisible(Collections.singletonList(passenger("p1", -33.87, 151.22)), 90));
        assertEquals(2, map.getMarkers().size());
        PassengerMarkerSet set = drawer.getPoints().get(0);
        assertEquals(-33.87, set.marker.getPosition().latitude, 1e-9);
        assertEquals(-33.87, set.haloMarker.getPosition().latitude, 1e-9);

        // A passenger without an id is refused; clearing takes every marker off the map.
        assertFalse(drawer.addOrUpdatePassenger(passenger("", -33.86, 151.21), 90));
        drawer.clear();
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void passengersAreDrawnAgainAfterAClear() {
        Application app = RuntimeEnvironment.getApplication();
        DidiMap2 map = new MapView(app, MapVendor.GOOGLE).getMap();
        PassengerMarkerDrawer drawer = new PassengerMarkerDrawer(map, app);
        // p1 is drawn and cleared first, so the next call checks that a cleared passenger can be
        // drawn again with both its markers.
        drawer.isBubbleVisible(Collections.singletonList(passenger("p1", -33.86, 151.21)), 90);
        drawer.clear();

        assertTrue(drawer.isBubbleVisible(Collections.singletonList(passenger("p1", -33.87, 151.22)), 90));
        assertEquals(2, map.getMarkers().size());
        // setMarker with the same passenger is expected to leave no markers on the map at all.
        drawer.setMarker(passenger("p1", -33.87, 151.22));
        assertEquals(0, map.getMarkers().size());
    }
}
