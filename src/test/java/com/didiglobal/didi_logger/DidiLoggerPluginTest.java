/*
 * Checks that the logger plug-in is registered simply by creating a FlutterEngine. A MethodChannel
 * on "didi_logger" plays Dart. An "error" call must leave an entry in the app's logs/main.log with
 * the "[E]" level mark, the tag in brackets and the message. A "trace" call must answer
 * notImplemented.
 */
package com.didiglobal.didi_logger;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** The logger plug-in as the engine registers it: Dart's log calls land in the file log. */
@RunWith(RobolectricTestRunner.class)
public class DidiLoggerPluginTest {

    @Test
    public void dartLogCallsAreWrittenAtTheirLevelAndOtherMethodsAreNotImplemented() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        // Sending on the engine's own executor reaches the handler the plug-in registered there.
        MethodChannel dart = new MethodChannel(engine.getDartExecutor(), "didi_logger");
        Map<String, Object> args = new HashMap<>();
        args.put("tag", "Home");
        args.put("msg", "order list shown");

        // A null callback sends the call without waiting for any answer.
        dart.invokeMethod("error", args, null);
        final boolean[] notImplemented = new boolean[1];
        // Only the notImplemented branch is recorded; the other two branches leave the flag false.
        dart.invokeMethod("trace", args, new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { notImplemented[0] = true; }
        });

        // The file is read straight after the call, so the test counts on the entry being written
        // before invokeMethod returns.
        String log = new String(Files.readAllBytes(new File(new File(app.getFilesDir(), "logs"), "main.log").toPath()));
        // The log text is the failure message, so a failed run shows what was actually written.
        assertTrue(log, log.contains("[E]") && log.contains("[Home]") && log.contains("order list shown"));
        assertTrue(notImplemented[0]);
    }
}
