/*
 * Talks to the patch plug-in only through its method channel on a real engine. It checks that
 * patch info is null before the manager is set up, and that an error count Dart records for a file
 * appears under control in the returned JSON.
 */
package com.didi.dvm.patch.dvm_patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** The patch plug-in as the engine registers it: Dart records load failures and reads them back. */
@RunWith(RobolectricTestRunner.class)
public class DvmPatchPluginTest {

    @Test
    public void recordedErrorCountsComeBackInThePatchesInfo() throws Exception {
        // Creating the engine registers the plug-ins listed in GeneratedPluginRegistrant, the
        // patch plug-in among them, so no plug-in is added by hand.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        MethodChannel dart = new MethodChannel(engine.getDartExecutor(), "com.didi.dvm.patch.dvm_patch");
        assertNull(call(dart, "getPatchesInfo", null));

        DVMPatchManager.init(RuntimeEnvironment.getApplication());
        Map<String, Object> args = new HashMap<>();
        args.put("file", "patch_12.dill");
        args.put("errorCount", 2);
        assertEquals(true, call(dart, "updateControlFile", args));

        JSONObject info = new JSONObject((String) call(dart, "getPatchesInfo", null));
        assertEquals(2, info.getJSONObject("control").getInt("patch_12.dill"));
    }

    /**
     * Returns the reply only if it arrived before invokeMethod returned, since a late reply leaves
     * null. An error or a missing method fails the test at once.
     */
    private static Object call(MethodChannel dart, String method, Object args) {
        final Object[] value = new Object[1];
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            @Override public void success(Object result) { value[0] = result; }
            @Override public void error(String code, String message, Object details) { throw new AssertionError(message); }
            @Override public void notImplemented() { throw new AssertionError("not implemented: " + method); }
        });
        return value[0];
    }
}
