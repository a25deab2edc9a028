/*
 * Opens the trip-complete page through the container's router, as the route does. It takes the
 * activity intent that Robolectric recorded and builds the page from it. The tests then send local
 * broadcasts synchronously and read isFinishing to see which ones close the page. Only the
 * trip-finish action, and a driver cancellation naming the page's own order, close it.
 */
package com.didiglobal.biz_flutter.finishorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.flutter.nacho.Nacho;
import com.didiglobal.driver.core.TripFlowState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The trip-complete Flutter page as its route opens it, and the order broadcasts that close it. */
@RunWith(RobolectricTestRunner.class)
public class FinishOrderFlutterActivityTest {

    private Application app;
    private FinishOrderFlutterActivity page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The container has to be started before its router takes a handler or opens a route.
        Nacho.with(app).start();
        Nacho.router().register(new FinishOrderRouteHandler());
        HashMap<String, Object> params = new HashMap<>();
        // The order id goes in as the long 9001, and the page reports it as the text "9001".
        params.put("oid", 9001L);

        Nacho.router().open(app, "/trip_complete_page", params);

        // Under Robolectric the start is only recorded; taking the next started activity returns
        // the intent the route built.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FinishOrderFlutterActivity.class.getName(), started.getComponent().getClassName());
        // setup runs the page through create, start and resume, so its receivers are in place
        // before any broadcast.
        page = Robolectric.buildActivity(FinishOrderFlutterActivity.class, started).setup().get();
    }

    @Test
    public void pageKeepsItsOrderAndClosesWhenTheTripFinishes() {
        assertEquals("9001", page.getOrderId());
        assertEquals("/trip_complete_page", page.getInitialRoute());

        // The cancel action leaves the page open; only the finish action closes it.
        send(new Intent(TripFlowState.cancelAction));
        assertFalse(page.isFinishing());
        send(new Intent(TripFlowState.finishAction));
        assertTrue(page.isFinishing());
    }

    @Test
    public void driverCancellationClosesThePageOnlyForItsOwnOrder() {
        // A different order id, or no id at all, leaves the page open; only "9001" closes it.
        send(new Intent("action_order_canceled_by_driver").putExtra("params_oid", "1234"));
        assertFalse(page.isFinishing());
        send(new Intent("action_order_canceled_by_driver"));
        assertFalse(page.isFinishing());
        send(new Intent("action_order_canceled_by_driver").putExtra("params_oid", "9001"));
        assertTrue(page.isFinishing());
    }

    private void send(Intent intent) {
        // Synchronous delivery runs every receiver before this returns, so no looper idling is
        // needed.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(intent);
    }
}
