/*
 * Checks that the fleet setting route starts the unbind page, and that the page then shows the
 * network-error toast and keeps its confirm button disabled.
 */
package com.didiglobal.driver.gsui.fleet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The fleet page, opened by the fleet setting route: when the fleet cannot be fetched it tells of the
 * network error, and its unbind button stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class FleetUnbindActivityTest {

    @Test
    public void routeOpensThePageWhichTellsAFailedFetch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DRouter.build("unidriver://fleet/Setting").start(app);
        // DRouter starts the activity through the application context, so Robolectric records the
        // intent there instead of launching it. The page is then built from that same intent.
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FleetUnbindActivity.class.getName(), opened.getComponent().getClassName());

        FleetUnbindActivity page = Robolectric.buildActivity(FleetUnbindActivity.class, opened).setup().get();
        // Polls up to 250 rounds of 20 ms, about five seconds, and runs queued main-looper work
        // each round, because the toast comes from work that ends after setup. The loop stops at
        // the first toast.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(app.getString(R.string.driver_sdk_local_err_network), ShadowToast.getTextOfLatestToast());
        assertFalse(page.findViewById(R.id.fleet_unbind_button_confirm).isEnabled());
    }
}
