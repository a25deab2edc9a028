/*
 * Exercises RouteOverlayBusiness on a map router view that never gets onCreate. One test feeds
 * driver fixes and checks three things: the single car marker, the elements handed to the camera
 * fit, and clearRoute. The other test adds two passengers and checks that the fit list gains a
 * mirrored copy of each.
 */
package com.didichuxing.map.maprouter.sdk.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.element.MapElement;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.modules.bubble.PassengerMarkerDrawerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The driver's car on the order map: one marker that follows the fixes, fitted by the camera while its flag is set. */
@RunWith(RobolectricTestRunner.class)
public class RouteOverlayBusinessTest {

    @Test
    public void theCarMarkerFollowsTheFixesAndIsFittedUnderItsFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        DidiMap2 map = view.getMapView().getMap();
        BusinessInfo info = new BusinessInfo();
        info.configure(88, 99, 95, 98, 93, 85, BusinessInfo.FLAG_CAR | BusinessInfo.FLAG_END_MARKER,
                true, false, true);
        RouteOverlayBusiness business = new RouteOverlayBusiness(view, info);

        // Two fixes in a row must move the same marker rather than add a second one. So the count
        // stays 1 and the latitude is the later fix's, -33.87.
        business.updateDriverLocation(new DIDILocation(-33.86, 151.21, 5f, 1L));
        business.updateDriverLocation(new DIDILocation(-33.87, 151.22, 5f, 2L));
        assertEquals(1, map.getMarkers().size());
        Marker car = map.getMarkers().get(0);
        assertEquals(-33.87, car.getPosition().latitude, 1e-9);

        // Only the car is there to fit: no end marker was drawn.
        assertEquals(1, business.getRouteLines(false, false).size());
        assertSame(car, business.getRouteLines(false, false).get(0));

        // clearRoute must empty both the map and the fit list.
        business.clearRoute();
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(business.getRouteLines(false, false).isEmpty());
    }

    @Test
    public void everyPassengerGetsAMirroredCopyForTheCameraFit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        BusinessInfo info = new BusinessInfo();
        info.configure(90, 99, 95, 98, 93, 90, BusinessInfo.FLAG_PASSENGERS, true, false, true);
        RouteOverlayBusiness business = new RouteOverlayBusiness(view, info);
        // The passenger helper comes from PassengerMarkerDrawerTest, so both tests build
        // passengers the same way.
        business.addMapElements(Arrays.asList(PassengerMarkerDrawerTest.passenger("p1", -33.86, 151.21), PassengerMarkerDrawerTest.passenger("p2", -33.89, 151.18)));
        // The driver at (-33.87, 151.20) is the centre that the copies are mirrored about.
        business.showLocation(new LatLng(-33.87, 151.20));

        // Each of the two passengers: its halo, its marker and a hidden copy mirrored about the driver.
        List<MapElement> fitted = business.getRouteLines(false, false);
        assertEquals(6, fitted.size());
        // Index 5 is p2's copy: 2 × (-33.87) − (-33.89) = -33.85 and 2 × 151.20 − 151.18 = 151.22.
        // p1's copy would be at (-33.88, 151.19).
        LatLng mirrored = ((Marker) fitted.get(5)).getPosition();
        assertEquals(-33.85, mirrored.latitude, 1e-9);
        assertEquals(151.22, mirrored.longitude, 1e-9);
    }
}
