/*
 * Checks the zeus channels that FlutterHookPlugin binds, sending the same messages Flutter sends.
 * One toast model is first checked for legality and then run, and both calls answer true. An empty
 * list, and a list holding a plain string in place of a model, are both reported as not legal. The
 * call helper wraps each list under "zeus" and unwraps the "result" entry of the reply.
 */
package com.didiglobal.biz_flutter.hook;

import static org.junit.Assert.assertEquals;




import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Flutter's hooked calls hand zeus actions to the native side, which checks them or runs them (on the screen on top). */
@RunWith(RobolectricTestRunner.class)
public class FlutterHookPluginTest {

    @Test
    public void zeusActionsFromFlutterAreCheckedAndHandedOnToRun() {
        BinaryMessenger messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        // Handlers are bound on a fresh engine's executor, so the calls below reach this plugin.
        new FlutterHookPlugin().registerChannels(messenger);

        // A model is a map with an id, a type and a data map; the toast's data carries its text
        // under "content".
        Map<String, Object> data = new HashMap<>();
        data.put("content", "Saved");
        Map<String, Object> toast = new HashMap<>();
        toast.put("id", "z1");
        toast.put("type", "toast");
        toast.put("data", data);
        List<Object> zeus = new ArrayList<>(Collections.singletonList(toast));

        assertEquals(true, call(messenger, "isLegalZeus", zeus));
        // The same list passes the check and then runs; the result only shows the action was
        // accepted.
        assertEquals(true, call(messenger, "executeZeus", zeus));

        // An empty list, or one that is not zeus models, is not legal.
        assertEquals(false, call(messenger, "isLegalZeus", new ArrayList<>()));
        assertEquals(false, call(messenger, "isLegalZeus", new ArrayList<>(Arrays.asList("not a model"))));
    }

    /**
     * Sends the list under "zeus" to "com.didi.flutter.uni_api.ZeusUniNative." plus the method
     * name and returns the reply's "result". If no reply arrived before send returned, the null
     * reply fails with a NullPointerException.
     */
    private static Object call(BinaryMessenger messenger, String method, List<Object> zeus) {
        Object[] reply = new Object[1];
        Map<String, Object> message = new HashMap<>();
        message.put("zeus", zeus);
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api.ZeusUniNative." + method, new StandardMessageCodec())
                .send(message, r -> reply[0] = r);
        return ((Map<?, ?>) reply[0]).get("result");
    }
}
