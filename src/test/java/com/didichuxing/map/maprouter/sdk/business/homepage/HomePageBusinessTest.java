/*
 * Drives HomePageBusinessImpl_GL by hand on a created map router view, using map.h().b as a probe.
 * The probe is set to 4 before a step and read back to see whether the business changed it. While
 * the map is hidden before onStart, the probe stays at 4. onStart changes it, and a later
 * hide-and-show leaves it alone. stop runs its callback at once and deactivates the business.
 */
package com.didichuxing.map.maprouter.sdk.business.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didichuxing.map.maprouter.sdk.MapRouterView;
import com.didichuxing.map.maprouter.sdk.business.state.PickupState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home map's business, as the router's dispatcher drives it for the home state: the camera is
 * re-centred once when the map first shows, and a stop tells its caller and ends the visibility
 * handling.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageBusinessTest {

    @Test
    public void theMapIsCentredOnceWhenItFirstShowsAndAStopTellsTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapRouterView view = new MapRouterView(activity);
        activity.setContentView(view);
        view.onCreate(null);
        shadowOf(Looper.getMainLooper()).idle();
        DidiMap2 map = view.getMapView().getMap();
        // The expected value is 15 or 13.3, chosen by the vendor check. 13.3f widened to double is
        // about 13.3000002, which the 1e-3 tolerance in the later check absorbs.
        float expectedZoom = map.e() == MapVendor.DIDI ? 15 : 13.3f;

        HomePageBusinessImpl_GL business = new HomePageBusinessImpl_GL(view);
        business.setContract(new PickupState() { });
        map.h().b = 4;
        business.setResumed(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a hidden map is not moved", 4, map.h().b, 1e-6);

        business.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedZoom, map.h().b, 1e-3);

        map.h().b = 4;
        business.setResumed(false);
        business.setResumed(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("later showings keep the driver's camera", 4, map.h().b, 1e-6);

        boolean[] told = {false};
        // told is read right after stop with no looper idle, so the callback must run
        // synchronously; the second argument is passed as null.
        business.stop(() -> told[0] = true, null);
        assertTrue(told[0]);
        assertFalse(business.isActive());
        business.destroy();
        view.onDestroy();
    }
}
