/*
 * Drives three push handlers with JSON strings the way the dispatcher would and listens on the
 * local broadcast manager for what they send on. A receiver registered per action collects each
 * delivered intent into heard. The order sync singleton supplies the served order whose id the
 * cancel handlers compare with the push's oid. Broadcasts are delivered through the main looper,
 * so each test idles it before asserting, and the served order is cleared after each test.
 */
package com.didi.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.model.NOrderInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's push handlers as the push dispatcher hands them a payload: each passes what
 * concerns the order being served on to the screens by a local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformPushHandlersTest {

    /**
     * Filled in delivery order by the receivers that listen registers; one list serves whichever
     * action the test listens for.
     */
    private final List<Intent> heard = new ArrayList<>();

    private void listen(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
    }

    /**
     * Saves an order with the given id into the sync singleton, which is where the cancel handlers
     * find the order being served.
     */
    private static void serve(String orderId) {
        NOrderInfo order = new NOrderInfo();
        order.mOrderId = orderId;
        order.mStatus = 4;
        OrderSyncManager.getInstance().saveOrderAndSync(order, false);
    }

    @After
    public void noOrder() {
        // The sync manager is a singleton, so without clearing it an order served in one test
        // would still be served in later ones, such as the test that expects none.
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    @Test
    public void aCancelControlPushForTheServedOrderReachesTheScreensAndOthersAreDropped() {
        listen("action_receive_cancel_control_trip_msg_by_push");
        serve("o1");
        TripCancelControlHandler handler = new TripCancelControlHandler();

        // The o2 push names a different order than the served o1 and is dropped, so only the o1
        // push reaches the screens, giving the single heard intent.
        handler.handle("{\"oid\":\"o2\",\"force_cancel\":1}");
        handler.handle("{\"oid\":\"o1\",\"force_cancel\":1,\"alert_msg\":\"The passenger cancelled\"}");
        ShadowLooper.idleMainLooper();

        assertEquals(165, handler.getType());
        assertEquals(1, heard.size());
        TripCancelControlData data = (TripCancelControlData) heard.get(0).getSerializableExtra("params_cancel_control_trip_msg");
        assertEquals("o1", data.getOid());
        assertEquals("The passenger cancelled", data.getAlertMsg());
    }

    @Test
    public void aLeavePushWithoutAServedOrderIsDropped() {
        listen("action_receive_cancel_control_leave_trip_msg_by_push");

        new TripCancelLeaveHandler().handle("{\"oid\":\"o1\"}");
        ShadowLooper.idleMainLooper();

        assertTrue(heard.isEmpty());
    }

    @Test
    public void aMessageBoxPushIsBroadcastAsItCame() {
        listen("action_receive_control_msg_by_push");
        String push = "{\"text\":\"Your passenger is waiting\",\"oid\":\"o1\"}";

        new DelegatingImpl().handle(push);
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        assertEquals(push, heard.get(0).getStringExtra("parameter_receive_msg_data_by_push"));
    }
}
