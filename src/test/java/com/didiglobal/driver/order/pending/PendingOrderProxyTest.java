/*
 * Each test sets the local server's answer, calls PendingOrderProxy.record with a scene name, and
 * waits for the single action_running_order_result broadcast that the receiver from setUp
 * collects. No running order, shown by empty data, must be reported as result 0 with the scene
 * passed along. A bargain_info showing a bargaining order must be reported as -1 with the retry
 * flag set. The receiver is registered with DriverApplication's instance, so it hears broadcasts
 * sent through that manager.
 */
package com.didiglobal.driver.order.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.didi.bfflib.LocalBffServer;
import com.didichuxing.driver.sdk.DriverApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The pending order check that the trip end asks for through the trace recorder: the server's answer
 * is told to the home screen as a local broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingOrderProxyTest {

    private LocalBffServer server;
    /**
     * Filled by the receiver and read only after waiting.
     */
    private final List<Intent> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Created with no answer; each test sets its own before calling record.
        server = LocalBffServer.answering(null);
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("action_running_order_result"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Intent awaitResult() throws InterruptedException {
        // The wait's result is ignored; if nothing arrived, the size check below fails instead.
        LocalBffServer.idleUntil(() -> !results.isEmpty());
        // Exactly one broadcast is expected per record call.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void noRunningOrderIsToldAsZeroWithItsScene() throws Exception {
        server.answer("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{}}");
        new PendingOrderProxy().record(false, true, "trip_end");

        Intent result = awaitResult();
        // The default of 9 lies outside the expected values, so a missing extra cannot pass as 0.
        assertEquals(0, result.getIntExtra("param_running_order_result", 9));
        assertEquals("trip_end", result.getStringExtra("check_pending_order_scene"));
    }

    @Test
    public void orderInBargainingIsToldAsAFailureToRetry() throws Exception {
        // A bargaining order with an id and 30 seconds left.
        server.answer("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"bargain_info\":{\"has_bargaining_order\":true,"
                + "\"bargaining_oid\":\"88\",\"expire_left_time\":30}}}");
        new PendingOrderProxy().record(false, true, "home");

        Intent result = awaitResult();
        // The default of 9 again makes a missing extra fail; -1 with retry true is what this case
        // must produce.
        assertEquals(-1, result.getIntExtra("param_running_order_result", 9));
        assertTrue(result.getBooleanExtra("param_running_order_result_retry", false));
    }
}
