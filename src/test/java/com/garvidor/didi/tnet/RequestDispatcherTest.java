/*
 * Starts a JDK HttpServer on a free local port before each test and stops it after. Its one
 * handler records the raw query and replies with whatever the status and body fields hold at that
 * moment. Each test sets those fields, sends through RequestDispatcher or BffCaller, and then
 * waits on a Listener that polls for a callback while pumping the main looper. Wallet keeps the
 * envelope's nested data, while Balance and Count carry the data's fields directly, as BFF replies
 * are read.
 */
package com.garvidor.didi.tnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.Bff;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.Toggles;
import com.garvidor.didi.tnet.bff.BffCaller;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** The app's requests over its two network paths, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class RequestDispatcherTest {

    private HttpServer server;
    private final AtomicReference<String> lastQuery = new AtomicReference<>();
    /**
     * Volatile because the test thread writes these two fields and the server's handler thread
     * reads them.
     */
    private volatile int status = 200;
    private volatile String body = "";

    public static class Wallet extends NBaseResponse {
        public Data data;

        public static class Data {
            public String balance;
        }
    }

    /** A BFF reply type: its fields are those of the envelope's data. */
    public static class Balance extends NBaseResponse {
        public String balance;
    }

    /** A BFF reply type with a boxed number, which the server may send as a flag. */
    public static class Count extends NBaseResponse {
        public Long count;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; base() reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            lastQuery.set(exchange.getRequestURI().getRawQuery());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For the JDK server, a length of -1 means no body is sent, while 0 would mean a
            // chunked body of unknown length; so an empty body is sent as -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            // Ends the exchange on both paths, including the no-body one where no output stream is
            // opened.
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String base() {
        // Ends with a slash, which the BFF tests cut off before using it as a host address.
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void getRequestCarriesItsParamsAndDeliversTheParsedBody() throws Exception {
        // Envelope with errno 0 and a nested data object, matching Wallet's shape.
        body = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"balance\":\"12.50\"}}";
        Listener<Wallet> listener = new Listener<Wallet>() { };
        RequestDispatcher.getInstance().send(new Request.Builder().setBaseUrl(base()).setApiName("gulfstream/wallet")
                .setType(RequestType.REQUEST_TYPE_GET).setCommonParams(false).addParam("oid", "42").build(), listener);

        listener.await();
        assertEquals("12.50", ((Wallet) listener.success.get()).data.balance);
        // With common params turned off, the query is expected to hold only the one added param.
        assertEquals("oid=42", lastQuery.get());
    }

    @Test
    public void serverLimitIsToldWithTheRetryText() throws Exception {
        // The test expects RateLimitHelper to read this status as a limit error; the body stays
        // empty, so the message asserted below comes from the app's strings, not from the server.
        status = 596;
        Listener<Wallet> listener = new Listener<Wallet>() { };
        RequestDispatcher.getInstance().send(new Request.Builder().setBaseUrl(base()).setApiName("gulfstream/wallet")
                .setCommonParams(false).build(), listener);

        listener.await();
        assertNull(listener.success.get());
        NBaseResponse error = listener.error.get();
        assertTrue(RateLimitHelper.isLimitError(error));
        assertEquals(DriverApplication.getInstance().getString(R.string.driver_sdk_server_limit_tips_retry), error.getErrmsg());
    }

    @Test
    public void bffReplyTakesTheEnvelopesErrnoAndAFailureTheNetworkText() throws Exception {
        // The substring drops base()'s trailing slash.
        Bff.getBffConfig().setHostAddr(base().substring(0, base().length() - 1));
        body = "{\"errno\":3,\"errmsg\":\"busy\",\"data\":{\"balance\":\"0\"}}";
        Listener<Balance> listener = new Listener<Balance>() { };
        BffCaller.getInstance().callWithParams("dive-app/wallet", listener);
        listener.await();
        // An errno of 3 in the envelope still reaches onSuccess, with errno copied onto the reply
        // and data's fields filled in.
        assertEquals(3, ((Balance) listener.success.get()).getErrno());
        assertEquals("0", ((Balance) listener.success.get()).balance);

        // A 500 reply instead reaches onError, with errno -1.
        status = 500;
        Listener<Balance> failed = new Listener<Balance>() { };
        BffCaller.getInstance().callWithParams("dive-app/wallet", failed);
        failed.await();
        assertEquals(-1, failed.error.get().getErrno());
    }

    @Test
    public void lenientBffParserReadsAFlagForABoxedNumberAsOne() throws Exception {
        // Turns on the lenient parser; the finally block turns it off again, so later tests do not
        // run with it on.
        Toggles.set("global_driver_gson_type_adapter", "{\"allow\":true}");
        try {
            Bff.getBffConfig().setHostAddr(base().substring(0, base().length() - 1));
            body = "{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"count\":true}}";
            Listener<Count> listener = new Listener<Count>() { };
            BffCaller.getInstance().callWithParams("dive-app/count", listener);
            listener.await();
            // The JSON true is expected to come out as 1 in the boxed Long field.
            assertEquals(Long.valueOf(1), ((Count) listener.success.get()).count);
        } finally {
            Toggles.set("global_driver_gson_type_adapter", "{\"allow\":false}");
        }
    }

    /**
     * Abstract only so that each use is an anonymous subclass; the two references hold whichever
     * callback fires.
     */
    abstract static class Listener<T> implements ResponseListener<T> {
        final AtomicReference<Object> success = new AtomicReference<>();
        final AtomicReference<NBaseResponse> error = new AtomicReference<>();

        @Override
        public void onSuccess(String tag, T response) {
            success.set(response);
        }

        @Override
        public void onError(String tag, NBaseResponse errorResult) {
            error.set(errorResult);
        }

        void await() throws InterruptedException {
            // Up to 250 rounds of 20 ms, about five seconds, after which it returns even if
            // nothing has fired, and the assertions then fail on the null values.
            for (int i = 0; i < 250 && success.get() == null && error.get() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
    }
}
