package com.didichuxing.map.maprouter.sdk.inertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Waze multi-scheme's route matching: the distance left as the driver moves on, and the off-route window. */
@RunWith(RobolectricTestRunner.class)
public class InertiaEngineWrapperTest {

    // Three points due north, about 1112 m apart.
    private static List<LatLng> route() {
        return new ArrayList<>(Arrays.asList(new LatLng(0.00, 0.0), new LatLng(0.01, 0.0), new LatLng(0.02, 0.0)));
    }

    private static GpsLocation fix(double lat, double lng) {
        GpsLocation location = new GpsLocation();
        location.latitude = lat;
        location.longitude = lng;
        return location;
    }

    @Test
    public void theDistanceLeftOnlyShrinksAndAFixOffTheRouteIsRecorded() {
        InertiaEngineWrapper wrapper = new InertiaEngineWrapper(RuntimeEnvironment.getApplication(), new OrderInfo());
        wrapper.setHistorySize(3);
        wrapper.startRoute(route(), 7L);

        wrapper.feedNaviPoint(fix(0.015, 0.0));
        int half = wrapper.getEdaValue();
        assertEquals(556, half, 2);

        // A match behind the last one is dropped: the distance left stays.
        wrapper.feedNaviPoint(fix(0.005, 0.0));
        assertEquals(half, wrapper.getEdaValue());
        assertFalse(wrapper.hasOffRouteRecord());

        // About 1.1 km east of the route.
        wrapper.feedNaviPoint(fix(0.016, 0.01));
        assertTrue(wrapper.hasOffRouteRecord());
        wrapper.destroy();
    }
}
