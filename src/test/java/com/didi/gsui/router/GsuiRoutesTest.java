/*
 * Starts the /main/tripEnd route without a context and checks, through Robolectric's record of
 * started activities, that it lands on TripEndV2Activity with the order id extra carried over.
 */
package com.didi.gsui.router;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.didi.drouter.api.DRouter;
import com.didi.gsui.orderflow.tripendv2.TripEndV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The gsui routes as the route table joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class GsuiRoutesTest {

    @Test
    public void theTripEndRouteIsRedirectedToTheTripEndPageWithItsExtras() {
        DRouter.build("/main/tripEnd").putExtra("params_oid", "o-9").start();

        // No activity was passed to start, so the intent is read from the application's record of
        // started activities.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripEndV2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o-9", opened.getStringExtra("params_oid"));
    }
}
