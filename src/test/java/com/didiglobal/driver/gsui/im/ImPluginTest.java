/*
 * Drives ImPlugin over real Flutter message channels. callWithVirtualPhone with an empty virPhone
 * toasts the phone argument's text. With a non-empty virPhone it toasts that number instead.
 */
package com.didiglobal.driver.gsui.im;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The trip page's contact buttons in Flutter: a call without a virtual number shows its prompt. */
@RunWith(RobolectricTestRunner.class)
public class ImPluginTest {

    @Test
    public void callWithoutAVirtualNumberShowsThePromptAndWithOneTheNumber() {
        // A FlutterEngine's Dart executor serves as the messenger, so the handlers installed by
        // registerChannels receive the test's own channel sends.
        BinaryMessenger messenger = new FlutterEngine(RuntimeEnvironment.getApplication()).getDartExecutor();
        new ImPlugin().registerChannels(messenger);
        // Sets up an activity before any call, so one is running when the plug-in handles the
        // messages.
        Robolectric.buildActivity(Activity.class).setup();

        dart(messenger, "IMUniNative.callWithVirtualPhone", "virPhone", "", "phone", "Call through the app");
        assertEquals("Call through the app", ShadowToast.getTextOfLatestToast());

        dart(messenger, "IMUniNative.callWithVirtualPhone", "virPhone", "+52 55 1234", "phone", "Call through the app");
        assertEquals("+52 55 1234", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Pairs the arguments as alternating keys and values; for example ("virPhone", "", "phone",
     * "Call through the app") becomes a two-entry map. An odd count throws on the last key. The
     * reply is returned only if it arrives during send; otherwise null.
     */
    private static Object dart(BinaryMessenger messenger, String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        Object[] reply = new Object[1];
        new BasicMessageChannel<>(messenger, "com.didi.flutter.uni_api." + method, new StandardMessageCodec())
                .send(args, r -> reply[0] = r);
        return reply[0];
    }
}
