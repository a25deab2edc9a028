/*
 * Registers every channel from ChannelRegistry on a fresh FlutterEngine's Dart executor, then
 * plays the Dart side by sending maps over BasicMessageChannels named by the uni_api prefix plus
 * the API method. One test checks that a pickup change becomes a local broadcast of
 * action_order_modify_by_passenger with the order id. The other checks the replies of both cancel
 * calls and the toast shown to the driver. setUp builds a new engine for each test, so
 * registrations do not carry over.
 */
package com.didi.gsui.main.flutter;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didiglobal.biz_flutter.channel.ChannelRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order flow's Flutter plug-ins (pick-up change and cancel), on the engine's messenger as the
 * start registers them (the registered registrars), called as Dart calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class GsuiFlutterChannelsTest {

    private BinaryMessenger messenger;

    @Before
    public void setUp() {
        // The Dart executor serves as the BinaryMessenger on which both the handlers and the
        // test's channels meet.
        messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        ChannelRegistry.INSTANCE.registerAll(messenger);
    }

    @Test
    public void pickupChangeIsToldToTheServingPage() {
        // Broadcasts are collected in a list so the test can count them; the receiver listens on
        // the same LocalBroadcastManager instance the handler's broadcast arrives through.
        List<Intent> told = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, new IntentFilter("action_order_modify_by_passenger"));

        Map<String, Object> args = new HashMap<>();
        args.put("oid", "o-1");
        args.put("changeType", 5L);
        // The handler is expected to forward oid as params_oid and to send 10003 as
        // params_action_type for this change.
        dart("ChangePickupDestinationUniNative.updateMapSctx", args);
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // list is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, told.size());
        assertEquals("o-1", told.get(0).getStringExtra("params_oid"));
        assertEquals(10003, told.get(0).getIntExtra("params_action_type", 0));
    }

    @Test
    public void dispatchedCancelWarnsTheDriverEvenWhenNothingIsCancelled() {
        Map<String, Object> args = new HashMap<>();
        args.put("oid", "o-2");
        // isForbidden true together with isSuccess false still yields a true result and one toast,
        // so the warning does not depend on a successful cancel.
        args.put("isForbidden", true);
        args.put("isSuccess", false);

        assertEquals(true, ((Map<?, ?>) dart("CancelUniNative.cancelOrderByDriver", args)).get("result"));
        assertEquals(1, ShadowToast.shownToastCount());
        // The passenger cancel call answers true even with an empty argument map.
        assertEquals(true, ((Map<?, ?>) dart("CancelUniNative.cancelOrderByPassenger", new HashMap<>())).get("result"));
    }

    /**
     * Sends args and captures the reply in an array slot, because the lambda cannot assign a local
     * variable; the assertions rely on the reply arriving before send returns, otherwise this
     * returns null.
     */
    private Object dart(String method, Map<String, Object> args) {
        Object[] reply = new Object[1];
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api." + method, new StandardMessageCodec())
                .send(args, r -> reply[0] = r);
        return reply[0];
    }
}
