/*
 * Drives the RPC plug-in the way Dart would: it invokes methods on the ibg_rpc_service channel of
 * a fresh FlutterEngine and reads the answer from a FlutterResult. Two tests go through the
 * requester the app registers under the "flutter" route and reach a LocalBffServer, so they wait
 * for the answer. The others put FakeRequester on that route; it answers on the calling thread, so
 * the answer is already in when invokeMethod returns. tearDown puts HttpProviderF back on the
 * route after every test.
 */
package com.wallet.flutter.wallet_flutter.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.drouter.api.DRouter;
import com.didi.global.wallet.service.function.http.Request;
import com.didi.global.wallet.service.function.request.Requester;
import com.android.didi.bfflib.LocalBffServer;
import com.didi.payment.base.exts.ApplicationContextProvider;
import com.didi.payment.base.provider.HttpProviderF;
import com.wallet.flutter.wallet_flutter.FlutterResult;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The wallet's RPC plug-in as the engine registers it: Dart's requests go to the app's Requester. */
@RunWith(RobolectricTestRunner.class)
public class RpcPluginTest {

    private FlutterEngine engine;
    private MethodChannel dart;
    private FakeRequester requester;

    @Before
    public void setUp() {
        // Each test gets a new engine. The has(RpcPlugin.class) check below shows the plug-in is
        // registered as the engine is built, with no manual attach.
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // Calls reach the plug-in only through this channel name, so it must match the one the
        // plug-in listens on.
        dart = new MethodChannel(engine.getDartExecutor(), "ibg_rpc_service");
        requester = new FakeRequester();
    }

    @After
    public void tearDown() {
        // Tests swap the "flutter" route to a fake or to null; putting HttpProviderF back keeps
        // that swap from reaching later tests.
        DRouter.registerService(Requester.class, "flutter", HttpProviderF.class);
    }

    @Test
    public void theAppsRequesterPostsTheParamsAndAnswersWithTheServersReply() throws Exception {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        // The server gives every request this reply; errno 0 marks it a success, as the
        // fake-requester tests below also show.
        try (LocalBffServer server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"balance\":3}}")) {
            Map<String, Object> args = new HashMap<>();
            args.put("host", "http://localhost:" + server.port());
            args.put("url", "/wallet/home");
            // Method 2 is sent as a post, so the params map arrives as the JSON body checked
            // below.
            args.put("method", 2);
            args.put("params", java.util.Collections.singletonMap("page", 1));
            FlutterResult result = new FlutterResult();
            dart.invokeMethod("request", args, result);

            LocalBffServer.Request sent = server.nextRequest();
            assertEquals("/wallet/home", sent.path);
            assertEquals("{\"page\":1}", sent.body);
            // The answer arrives after invokeMethod has returned, so the test waits until exactly
            // one answer is in instead of checking right away.
            assertTrue(LocalBffServer.idleUntil(() -> result.answers == 1));
            // The JSON number 3 comes back to Dart as the Double 3.0, not as an Integer.
            assertEquals(3.0, ((Map<?, ?>) ((Map<?, ?>) result.value).get("data")).get("balance"));
        }
    }

    @Test
    public void aServerErrorReachesDartAsAPlatformErrorWithItsStatus() throws Exception {
        ApplicationContextProvider.ensureContext(RuntimeEnvironment.getApplication());
        // A null reply makes the server answer with a failure status, which the plug-in hands to
        // Dart as a platform error with "HTTP 500" as its message.
        try (LocalBffServer server = LocalBffServer.answering(null)) {
            Map<String, Object> args = new HashMap<>();
            args.put("host", "http://localhost:" + server.port());
            args.put("url", "/wallet/home");
            args.put("method", 1);
            FlutterResult result = new FlutterResult();
            dart.invokeMethod("request", args, result);

            assertTrue(LocalBffServer.idleUntil(() -> result.answers == 1));
            assertEquals(true, ((Map<?, ?>) result.value).get("platformError"));
            assertEquals("HTTP 500", ((Map<?, ?>) result.value).get("errorMsg"));
        }
    }

    @Test
    public void requestGoesToTheRequesterAndItsAnswerBackToDart() {
        assertTrue(engine.getPlugins().has(RpcPlugin.class));
        DRouter.registerService(Requester.class, "flutter", requester);
        requester.body = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"balance\":12.5}}";

        Map<?, ?> answer = (Map<?, ?>) request("https://api.example", "/wallet/home").value;

        assertEquals("https://api.example/wallet/home", requester.last.getUrl());
        assertEquals(2, requester.last.getMethod());
        // errno 0 becomes platformError false with errorCode 0, and errmsg is passed on as
        // errorMsg.
        assertEquals(false, answer.get("platformError"));
        assertEquals(0, answer.get("errorCode"));
        assertEquals("ok", answer.get("errorMsg"));
        assertEquals(12.5, ((Map<?, ?>) answer.get("data")).get("balance"));
    }

    @Test
    public void serverErrorsAndUnreadableBodiesArePlatformErrors() {
        DRouter.registerService(Requester.class, "flutter", requester);
        requester.body = "{\"errno\":1001,\"errmsg\":\"expired\"}";
        // A nonzero errno, here 1001, makes a platform error that keeps the code and carries no
        // data.
        Map<?, ?> answer = (Map<?, ?>) request("https://api.example", "/a").value;
        assertEquals(true, answer.get("platformError"));
        assertEquals(1001, answer.get("errorCode"));
        assertNull(answer.get("data"));

        requester.body = "not json";
        // A body that isn't JSON is also a platform error, with errorCode -1.
        answer = (Map<?, ?>) request("https://api.example", "/a").value;
        assertEquals(true, answer.get("platformError"));
        assertEquals(-1, answer.get("errorCode"));

        // The body is still "not json", but FakeRequester checks failure first, so the error
        // callback runs and its message, "timeout", becomes errorMsg.
        requester.failure = new RuntimeException("timeout");
        answer = (Map<?, ?>) request("https://api.example", "/a").value;
        assertEquals(true, answer.get("platformError"));
        assertEquals("timeout", answer.get("errorMsg"));
    }

    @Test
    public void requestsWithoutRequesterOrAddressAreAnsweredWithAnError() {
        DRouter.build(Requester.class); // the route table is in, so that its requester can be taken away
        // With null on the route there is no requester to take, and Dart is told "no http service
        // provider".
        DRouter.registerService(Requester.class, "flutter", null);
        Map<?, ?> answer = (Map<?, ?>) request("https://api.example", "/a").value;
        assertEquals("no http service provider", answer.get("errorMsg"));

        DRouter.registerService(Requester.class, "flutter", requester);
        // An empty host and a null url are both rejected before the requester is asked; the null
        // last at the end confirms it was never called.
        answer = (Map<?, ?>) request("", "/a").value;
        assertEquals("host must not be null or empty", answer.get("errorMsg"));
        answer = (Map<?, ?>) request("https://api.example", null).value;
        assertEquals("url must not be null or empty", answer.get("errorMsg"));
        assertNull(requester.last);
    }

    @Test
    public void unknownMethodsSucceedWithNullAndADetachedPluginAnswersNothing() {
        FlutterResult result = new FlutterResult();
        // A method the plug-in doesn't know is still answered, by success with null rather than by
        // notImplemented.
        dart.invokeMethod("ping", null, result);
        assertEquals(1, result.answers);
        assertNull(result.value);

        // After the plug-in is removed, nothing handles the channel, and the call comes back as
        // notImplemented.
        engine.getPlugins().remove(RpcPlugin.class);
        result = new FlutterResult();
        dart.invokeMethod("isReleaseMode", null, result);
        assertTrue(result.notImplemented);
    }

    /**
     * Sends a post with empty params and checks that exactly one answer came back during
     * invokeMethod. That holds only because FakeRequester calls back synchronously.
     */
    private FlutterResult request(String host, String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("host", host);
        args.put("url", url);
        args.put("method", 2);
        args.put("params", new HashMap<>());
        FlutterResult result = new FlutterResult();
        dart.invokeMethod("request", args, result);
        assertEquals(1, result.answers);
        return result;
    }

    /**
     * Takes the place of the app's requester. It keeps the last request, then answers at once:
     * with failure through the error callback if failure is set, otherwise with body through the
     * success callback.
     */
    private static class FakeRequester implements Requester {
        Request<?> last;
        String body;
        Exception failure;

        @Override
        public void request(Request<?> request) {
            // Recorded before answering, so a test can inspect the request even when the answer is
            // an error.
            last = request;
            if (failure != null) {
                request.getErrorCallback().onResult(failure);
            } else {
                request.getSuccessCallback().onResult(body);
            }
        }
    }
}
