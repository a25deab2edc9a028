/*
 * Checks the order flow's receivers. StatusBroadcaster turns the system order broadcasts into a
 * local ORDER_STATE_ACTION broadcast carrying the order id and a numeric state.
 * ServingAssistantReceiver schedules an alarm that produces a local "action.query.orderstate"
 * broadcast, and it can cancel that alarm. The listen helper registers on LocalBroadcastManager
 * and returns a list that fills as matching broadcasts arrive.
 */
package com.didichuxing.driver.orderflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.orderflow.common.ServingAssistantReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order flow's receivers as the manifest and the serving controllers join them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The returned list is live: the receiver appends each matching local broadcast to it, so
     * callers check it after delivering.
     */
    private List<Intent> listen(String action) {
        List<Intent> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
        return heard;
    }

    @Test
    public void statusBroadcasterRelaysAFinishedOrderAsState5() {
        List<Intent> heard = listen(StatusBroadcaster.ORDER_STATE_ACTION);

        // Sent as a system broadcast limited to this package, so the manifest-declared
        // StatusBroadcaster receives it; idling the main looper delivers it and then the relayed
        // local broadcast.
        app.sendBroadcast(new Intent("action_order_finish_success").setPackage(app.getPackageName())
                .putExtra("params_oid", "o-1"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertEquals("o-1", heard.get(0).getStringExtra("order_id"));
        // The default of 0 in getIntExtra means the 5 must have been set on the relayed intent.
        assertEquals(5, heard.get(0).getIntExtra("order_state", 0));
        assertTrue(heard.get(0).hasExtra("phone"));
    }

    @Test
    public void statusBroadcasterDropsAStatusChangeWithoutOrderIdAndSendsAMissingStatusAsMinus1() {
        List<Intent> heard = listen(StatusBroadcaster.ORDER_STATE_ACTION);
        // onReceive is called directly here, so no manifest lookup or broadcast delivery is
        // involved.
        StatusBroadcaster broadcaster = new StatusBroadcaster();

        Bundle noOrder = new Bundle();
        // A status of 3 without an order id is dropped, and nothing is relayed.
        noOrder.putInt("parameter_order_change_status", 3);
        broadcaster.onReceive(app, new Intent("action_order_status_changed")
                .putExtra("parameter_status_changed_bundle", noOrder));
        assertTrue(heard.isEmpty());

        Bundle noStatus = new Bundle();
        // An order id without a status is relayed with state -1, which differs from getIntExtra's
        // default of 0.
        noStatus.putString("parameter_order_change_oid", "o-2");
        broadcaster.onReceive(app, new Intent("action_order_status_changed")
                .putExtra("parameter_status_changed_bundle", noStatus));
        assertEquals(1, heard.size());
        assertEquals(-1, heard.get(0).getIntExtra("order_state", 0));

        // A cancel by the passenger is relayed as state 7.
        broadcaster.onReceive(app, new Intent("action_order_cancel_by_passenger").putExtra("params_oid", "o-3"));
        assertEquals(7, heard.get(1).getIntExtra("order_state", 0));
        // An action the broadcaster does not handle relays nothing, so the count stays at 2.
        broadcaster.onReceive(app, new Intent("some_other_action"));
        assertEquals(2, heard.size());
    }

    @Test
    public void theOrderStateAlarmTicksIntoAnOrderStateQueryAndIsCancelled() throws Exception {
        List<Intent> heard = listen("action.query.orderstate");
        // The shadow exposes the alarms scheduled on the application's AlarmManager.
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        ServingAssistantReceiver.registerOrderStateAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // Fires the alarm's PendingIntent directly; after idling, its receiver has sent the local
        // order state query.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertFalse(heard.isEmpty());

        ServingAssistantReceiver.cancelOrderStateAlarm();
        // After cancelOrderStateAlarm no alarm remains scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
