/*
 * Checks OrderChannelPlugin's enterSerialOrderIfNeed over a Flutter message channel. With a saved
 * serial order id, the first call replies true and clears the id to an empty string. A repeat call
 * replies false.
 */
package com.didiglobal.driver.gsui.order;

import static org.junit.Assert.assertEquals;

import com.didiglobal.driver.order.broad.BroadOrderConfig;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The trip-end page's Flutter plug-in: after a trip, the next serial order is entered once. */
@RunWith(RobolectricTestRunner.class)
public class OrderChannelPluginTest {

    @Test
    public void tripEndEntersTheWaitingSerialOrderOnce() {
        BinaryMessenger messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        new OrderChannelPlugin().registerChannels(messenger);
        // Seeds the shared config so that a serial order is waiting before the first call.
        BroadOrderConfig.getInstance().saveSerialOrderId("o-next");

        assertEquals(true, enterSerialOrderIfNeed(messenger, "o-1"));
        assertEquals("", BroadOrderConfig.getInstance().getSerialOrderId());
        // The same oid now gets false, because the first call already consumed the saved id.
        assertEquals(false, enterSerialOrderIfNeed(messenger, "o-1"));
    }

    /**
     * Sends a one-entry map, oid to the given id, with the standard codec and returns the result
     * entry of the map reply. If no reply arrives during send, the slot stays null and calling get
     * on it throws a NullPointerException.
     */
    private Object enterSerialOrderIfNeed(BinaryMessenger messenger, String oid) {
        Map<String, Object> args = new HashMap<>();
        args.put("oid", oid);
        Object[] reply = new Object[1];
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.TripEndUniNative.enterSerialOrderIfNeed",
                new StandardMessageCodec()).send(args, r -> reply[0] = r);
        return ((Map<?, ?>) reply[0]).get("result");
    }
}
