/*
 * Checks two things about the street view. The provider factory hands back the Google-backed
 * loader, and loadStreetView refuses a load whose parameters lack a departure point or routes. The
 * second test changes one parameter object between its two calls and does not set it on the view
 * again. Each refusal's error is collected through the callback, so their order can be checked at
 * the end.
 */
package com.didi.map.streetview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.fenberia.googleloader.GoogleStreetViewLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The street view of the pickup point: the Google loader behind the view, and the checks before a load. */
@RunWith(RobolectricTestRunner.class)
public class MapStreetViewTest {

    @Test
    public void theViewLoadsThroughTheGoogleLoader() {
        assertTrue(StreetViewLoader.createProvider(RuntimeEnvironment.getApplication()) instanceof GoogleStreetViewLoader);
    }

    @Test
    public void aLoadWithoutPickupPointOrRouteIsRefusedWithItsError() {
        Context context = RuntimeEnvironment.getApplication();
        MapStreetView view = new MapStreetView(context, null, 0);
        // Errors land here in the order onEvent reports them, which is the order the get(0) and
        // get(1) asserts rely on.
        List<MapStreetViewError> errors = new ArrayList<>();
        view.setStreetViewCallback(new StreetViewCallback() {
            @Override
            public void onEvent(MapStreetViewError error) {
                errors.add(error);
            }

            @Override
            public void onStatus(StreetViewResult panoramaResult) {
            }
        });
        MapStreetViewParam param = new MapStreetViewParam();
        // Routes are present but there is no departure point, so the first refusal must report
        // DEPARTURE_POINT_NULL.
        param.setRoutes(new ArrayList<>(Arrays.asList(new LatLng(-33.86, 151.21))));
        view.setStreetViewParam(param);
        assertFalse(view.loadStreetView(false));

        // This is the same param object, not passed to the view again. The departure point is now
        // set and the routes list is emptied, so an empty list must count as missing routes:
        // ROUTES_NULL.
        param.setDeparturePoint(new LatLng(-33.86, 151.21));
        param.setRoutes(new ArrayList<>());
        assertFalse(view.loadStreetView(false));

        assertEquals(MapStreetViewErrorCode.DEPARTURE_POINT_NULL, errors.get(0).getCode());
        assertEquals(MapStreetViewErrorCode.ROUTES_NULL, errors.get(1).getCode());
    }
}
