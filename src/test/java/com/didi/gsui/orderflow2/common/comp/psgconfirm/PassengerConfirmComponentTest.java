/*
 * Checks the carpool passenger confirm component by feeding its presenter pick responses directly.
 * component builds the factory on an activity so that its presenter and view exist. The first test
 * counts select-all local broadcasts as rows change to aboard. The second sends a passenger count
 * event for one order and checks that only that order's count changes.
 */
package com.didi.gsui.orderflow2.common.comp.psgconfirm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.event.order.PassengerNumEvent;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickItem;
import com.didi.gsui.orderflow2.common.comp.psgconfirm.model.OrdersPickResponse;
import com.didiglobal.driver.au.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The carpool passenger confirm list: a row a passenger, select-all once everyone is aboard. */
@RunWith(RobolectricTestRunner.class)
public class PassengerConfirmComponentTest {

    /**
     * Builds a pick item with a name from its oid, a count of "1", and select_type standing for
     * whether the passenger is aboard.
     */
    private static OrdersPickItem item(String oid, boolean aboard) {
        OrdersPickItem item = new OrdersPickItem();
        item.oid = oid;
        item.name = "P " + oid;
        item.passenger_count = "1";
        item.select_type = aboard;
        return item;
    }

    /**
     * create is called with two nulls; only the activity is supplied.
     */
    private static PassengerConfirmFactory component(FragmentActivity activity) {
        PassengerConfirmFactory factory = new PassengerConfirmFactory();
        factory.create(activity, null, null);
        return factory;
    }

    @Test
    public void everyoneAboardListsTheRowsAndSelectsAll() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-slot array lets the anonymous receiver raise the count from inside its callback.
        int[] selectAll = new int[1];
        // Registered before the component exists, so no select-all broadcast is missed.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                selectAll[0]++;
            }
        }, new IntentFilter("action_carpool_select_all_passenger"));
        PassengerConfirmFactory factory = component(activity);
        OrdersPickResponse response = new OrdersPickResponse();
        response.orders.add(item("a", true));
        response.orders.add(item("b", false));

        ((PassengerConfirmPresenter) factory.getPresenter()).onResult(response);
        // One row is expected for each order in the response.
        LinearLayout rows = ((PassengerConfirmView) factory.getComponentView()).findViewById(R.id.p_list_view);
        assertEquals(2, rows.getChildCount());
        // The main looper is idled before reading the count so that any broadcast sent has been
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // With order b not aboard, no select-all is sent.
        assertEquals(0, selectAll[0]);

        // Marking b aboard, then passing the same response again, makes every row aboard.
        response.orders.get(1).select_type = true;
        ((PassengerConfirmPresenter) factory.getPresenter()).onResult(response);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one select-all broadcast follows once everyone is aboard.
        assertEquals(1, selectAll[0]);
    }

    @Test
    public void aSeatChangeSetsTheCountOfItsOrderOnly() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PassengerConfirmFactory factory = component(activity);
        PassengerConfirmPresenter presenter = (PassengerConfirmPresenter) factory.getPresenter();
        // Called with null before any response is fed in.
        presenter.onRestoreState(null);
        OrdersPickResponse response = new OrdersPickResponse();
        response.orders.add(item("a", false));
        response.orders.add(item("b", false));
        presenter.onResult(response);

        // The event carries a count of 2 and the oid "b".
        EventBus.getDefault().post(new PassengerNumEvent(2, "b"));
        presenter.onInit();

        // Order a keeps its count of "1" and only order b takes the event's 2.
        assertEquals("1", response.orders.get(0).passenger_count);
        assertEquals("2", response.orders.get(1).passenger_count);
    }
}
