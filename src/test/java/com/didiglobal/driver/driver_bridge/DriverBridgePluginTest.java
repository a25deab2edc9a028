/*
 * Builds a FlutterEngine for each test and calls the bridge plug-in over the
 * com.didi.driver.bridge channel, as Dart would. Each call goes through the private call helper
 * into a Reply. The Reply records success or not-implemented, and it fails the test on an error
 * reply. Most tests put a FixedBridge into BridgeHolder.bridge, and tearDown sets it back to null
 * after every test.
 */
package com.didiglobal.driver.driver_bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** The bridge plug-in as the engine registers it, answering calls on its channel. */
@RunWith(RobolectricTestRunner.class)
public class DriverBridgePluginTest {

    private FlutterEngine engine;
    private MethodChannel dart;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        dart = new MethodChannel(engine.getDartExecutor(), "com.didi.driver.bridge");
    }

    @After
    public void tearDown() {
        BridgeHolder.bridge = null;
    }

    @Test
    public void engineRegistersPluginThatAnswersFromTheBridge() {
        // The engine must have registered the plug-in by itself, since the test never adds it.
        assertTrue(engine.getPlugins().has(DriverBridgePlugin.class));
        BridgeHolder.bridge = new FixedBridge();

        // Each FixedBridge getter returns a distinct value, so each reply shows which getter the
        // channel method read. The driver id comes from getRoute, the offset from getVersionCode,
        // the country from getTitle and the common params from getExtras.
        assertEquals("driver-7", call("method_get_driver_id", null).value);
        assertEquals(-180, call("method_get_utc_offset", null).value);
        assertEquals("MX", call("method_get_country", null).value);
        assertEquals(Collections.singletonMap("city", "1"), call("method_get_common_params", null).value);
    }

    @Test
    public void pageCallsReachTheBridgeWhichAnswersThem() {
        FixedBridge bridge = new FixedBridge();
        BridgeHolder.bridge = bridge;
        Map<String, Object> args = new HashMap<>();
        args.put("url", "wallet/home");

        assertEquals("opened", call("open_payment_page", args).value);
        // The bridge must receive the call's arguments equal, as a map, to what was sent.
        assertEquals(args, bridge.lastParams);
        // method_open_common_page is expected to come back with handleClose's reply.
        assertEquals("closed", call("method_open_common_page", args).value);
    }

    @Test
    public void unknownMethodIsNotImplementedAndTheStartsBridgeAnswersWithNoToken() {
        // The program's start (FlutterInitializer) hands the plug-in its bridge; no one is signed in.
        assertTrue(call("no_such_method", null).notImplemented);
        Reply reply = call("method_get_token", null);
        // The token arrives through success as an empty string, not as not-implemented.
        assertEquals("", reply.value);
        assertTrue(reply.answered);
    }

    @Test
    public void theStartsBridgeAnswersAnOpenPageCall() {
        Map<String, Object> args = new HashMap<>();
        args.put("router", "zaldanix://reward/index");
        args.put("h5_url", "https://reward.example/index");

        // Only the arrival of a success reply is checked here, not its value.
        assertTrue(call("method_open_common_page", args).answered);
    }

    @Test
    public void detachedPluginNoLongerAnswers() {
        // Once the plug-in is removed from the engine, even getPlatformVersion must report not
        // implemented.
        engine.getPlugins().remove(DriverBridgePlugin.class);
        assertTrue(call("getPlatformVersion", null).notImplemented);
    }

    /**
     * The Reply is read right after invokeMethod returns, so the tests count on the answer
     * arriving within that call.
     */
    private Reply call(String method, Object args) {
        Reply reply = new Reply();
        dart.invokeMethod(method, args, reply);
        return reply;
    }

    /**
     * An error reply throws AssertionError with its code and message, so any error fails the test
     * at once.
     */
    private static class Reply implements MethodChannel.Result {
        Object value;
        boolean answered;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            throw new AssertionError(errorCode + ": " + errorMessage);
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    /**
     * Answers with fixed values and records the parameters of the last handleOpen call.
     * handleOpen, handleClose and handleUpdate reply opened, closed and updated respectively.
     */
    private static class FixedBridge implements DriverBridge {
        Map<String, ?> lastParams;

        @Override public String getRoute() { return "driver-7"; }
        @Override public int getVersionCode() { return -180; }
        @Override public String getTitle() { return "MX"; }
        @Override public String getScheme() { return "es-MX"; }
        @Override public String getHost() { return null; }
        @Override public String getEntryName() { return "https://api.example"; }
        @Override public String getPageName() { return "https://cash.example"; }
        @Override public String getLabel() { return "5512345678"; }
        @Override public Map<String, Object> getExtras() { return Collections.singletonMap("city", "1"); }

        @Override
        public void handleOpen(Map<String, ?> params, MethodChannel.Result result) {
            lastParams = params;
            result.success("opened");
        }

        @Override
        public void handleClose(Map<String, ?> params, MethodChannel.Result result) {
            result.success("closed");
        }

        @Override
        public void handleUpdate(Map<String, ?> params, MethodChannel.Result result) {
            result.success("updated");
        }
    }
}
