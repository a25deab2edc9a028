/*
 * Checks that an order message sent on the "ServingOrderNative.onDataChanged" channel is handled
 * once OrderStatusRegistrar has bound its channels on a FlutterEngine's DartExecutor. The handling
 * keeps the order in OrderManager and announces it with a local broadcast carrying its id and
 * status. The test sends from the Java side with a BasicMessageChannel and StandardMessageCodec,
 * which is the codec the reply is decoded with. It also listens on LocalBroadcastManager for
 * "action_order_status_changed". After each test, the saved order is cleared so that no current
 * order carries into the next test.
 */
package com.didiglobal.driver.main.orderstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

/** The serving page's order state reaching the app through the channels the registrar binds. */
@RunWith(RobolectricTestRunner.class)
public class OrderStatusRegistrarTest {

    /**
     * A new engine is built for each test, and the registrar binds its handlers on that engine's
     * executor.
     */
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        new OrderStatusRegistrar().registerChannels(engine.getDartExecutor());
    }

    @After
    public void tearDown() {
        // Clears the stored order and passes false as the second argument.
        OrderSyncManager.getInstance().saveOrderAndSync(null, false);
    }

    @Test
    public void changedOrderIsKeptAndAnnounced() {
        // Each received broadcast adds its status bundle here, so the count shows how many
        // announcements were made.
        List<Bundle> announced = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getBundleExtra("parameter_status_changed_bundle"));
            }
        }, new IntentFilter("action_order_status_changed"));

        // The params value is a JSON string with oid "o-42" and status 4, and it is sent under the
        // key "params".
        Map<String, Object> reply = send("onDataChanged", "params", "{\"oid\":\"o-42\",\"status\":4}");
        // LocalBroadcastManager delivers broadcasts through the main looper, so the looper is
        // idled before the receiver's list is read.
        ShadowLooper.idleMainLooper();

        assertTrue(reply.containsKey("result"));
        assertEquals("o-42", OrderManager.getInstance().getCurrentOrder().mOrderId);
        assertEquals(1, announced.size());
        assertEquals("o-42", announced.get(0).getString("parameter_order_change_oid"));
        assertEquals(4, announced.get(0).getInt("parameter_order_change_status"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> send(String method, String key, Object value) {
        // A one-element array lets the lambda store the reply, because locals captured by a lambda
        // must be effectively final.
        Object[] reply = new Object[1];
        new BasicMessageChannel<Object>(engine.getDartExecutor(),
                "com.didi.flutter.uni_api.ServingOrderNative." + method, new StandardMessageCodec())
                .send(Collections.singletonMap(key, value), r -> reply[0] = r);
        // If no reply arrived while send ran, this returns null and the caller's containsKey call
        // fails.
        return (Map<String, Object>) reply[0];
    }
}
