/*
 * Starts the trip picker through its router path and checks that it lists the order that a
 * LocalBffServer answers with. setUp primes the server with a one-order list and marks the car
 * online before each test. tearDown undoes both, so neither the CarStatusManager2 singleton nor
 * the server carries over into other tests.
 */
package com.didi.gsui.economy.trippicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.android.didi.bfflib.LocalBffServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The trip picker, opened by its route while online, showing the orders that the order list answers. */
@RunWith(RobolectricTestRunner.class)
public class TripPickerActivityTest {

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // The list sits inside data.data; it holds the single order o-7, with total_num 1 and
        // has_next 0.
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"data\":{\"list\":[{\"order_id\":\"o-7\"}],"
                + "\"total_num\":1,\"has_next\":0,\"ui_version\":\"v1\"}}}");
        // The picker is opened while online; the flag lives on a shared singleton, which is why
        // tearDown resets it.
        CarStatusManager2.getInstance().setOnline(true);
    }

    @After
    public void tearDown() {
        CarStatusManager2.getInstance().setOnline(false);
        server.close();
    }

    @Test
    public void routeOpensThePickerWhichListsTheServedOrders() throws Exception {
        // Routing only asks the application to start an activity; Robolectric records that intent
        // instead of launching it, so the test fetches the intent and builds the activity itself.
        DRouter.build("unidriver://economy/tripPicker").start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripPickerActivity.class.getName(), started.getComponent().getClassName());

        // setup takes the activity through create, start and resume with the routed intent, so any
        // extras the route added reach the picker.
        ActivityController<TripPickerActivity> controller = Robolectric.buildActivity(TripPickerActivity.class, started).setup();
        TripPickerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.trip_picker_recycler);
        // The list fills from the server reply rather than during setup; idleUntil keeps running
        // pending work until hasOrderRow holds, and its boolean result is asserted.
        assertTrue(LocalBffServer.idleUntil(() -> hasOrderRow(list)));
        assertEquals(activity.getString(R.string.GDriver_car_List_Hall_LDam),
                ((TextView) activity.findViewById(R.id.trip_center_title)).getText().toString());
    }

    /** An order row (view type 0, the served order's) is in the list. */
    private static boolean hasOrderRow(RecyclerView list) {
        // Scans every position, because the order row need not come first; rows of any other view
        // type are skipped.
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == 0) {
                return true;
            }
        }
        return false;
    }
}
