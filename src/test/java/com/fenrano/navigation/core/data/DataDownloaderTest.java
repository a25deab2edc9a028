/*
 * Tests DataDownloader against a local JDK HttpServer on a free port. /vec answers with the posted
 * body prefixed by vec: and counts its requests, while /gone answers 404 with no body. The vector
 * test downloads, stores the bytes with putVecToCache, and checks that a second DataDownloader on
 * the same directory reads the entry back without another request. The other test checks that
 * onFail gets the HTTP status and that a destroyed downloader reports nothing. Result turns the
 * callbacks into a latch so the test thread can wait.
 */
package com.fenrano.navigation.core.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The enlarged intersection data: posted for, cached by url and key, kept on disk for the next session. */
@RunWith(RobolectricTestRunner.class)
public class DataDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vec", exchange -> {
            // Counted before replying; the first test expects exactly one request across both
            // downloaders.
            requests.incrementAndGet();
            byte[] body = ("vec:" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone", exchange -> {
            // A length of -1 tells HttpServer to send no body, so the client sees only the 404
            // status.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void vectorDataIsCachedUnderUrlAndKeyAndReadBackFromDisk() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        DataDownloader downloader = new DataDownloader(RuntimeEnvironment.getApplication(), dir);
        Result result = new Result();

        downloader.downloadVecEnlargeMap(base + "/vec", "k1", "vec_enlarge", "body".getBytes(StandardCharsets.UTF_8), result);
        assertEquals("vec:body", new String(result.await(), StandardCharsets.UTF_8));
        assertEquals(base + "/vec", result.url.get());
        assertEquals("k1", result.key.get());
        // A successful download alone leaves the cache empty; the entry appears only after
        // putVecToCache.
        assertNull(downloader.getVecCache(base + "/vec", "k1"));

        downloader.putVecToCache(result.url.get(), result.key.get(), result.data.get());
        assertArrayEquals(result.data.get(), downloader.getVecCache(base + "/vec", "k1"));
        // The same url with key k2 finds nothing, so entries are looked up by url and key
        // together.
        assertNull(downloader.getVecCache(base + "/vec", "k2"));

        DataDownloader nextSession = new DataDownloader(RuntimeEnvironment.getApplication(), dir);
        // The fresh downloader is given an empty body and a throwaway Result; the asserts below
        // show the bytes came back from the directory and the server saw no second request.
        nextSession.downloadVecEnlargeMap(base + "/vec", "k1", "vec_enlarge", new byte[0], new Result());
        assertArrayEquals(result.data.get(), nextSession.getVecCache(base + "/vec", "k1"));
        assertEquals("the file on disk saves a second request", 1, requests.get());
    }

    @Test
    public void failedRequestReportsItsCodeAndDestroyedDownloaderStaysSilent() throws Exception {
        DataDownloader downloader = new DataDownloader(RuntimeEnvironment.getApplication(), folder.getRoot().getAbsolutePath());
        Result failed = new Result();
        downloader.download(base + "/gone", failed);
        failed.await();
        assertEquals(404, failed.code.get());

        downloader.destroy();
        Result silent = new Result();
        downloader.download(base + "/vec", silent);
        // Waits half a second and expects the latch still unreleased: after destroy, neither
        // success nor failure is reported.
        assertEquals(false, silent.done.await(500, TimeUnit.MILLISECONDS));
    }

    /**
     * Each callback records its values and counts the latch down; the latch starts at 1, so the
     * first answer releases any waiter.
     */
    private static final class Result implements IDownloader.DownloaderCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<byte[]> data = new AtomicReference<>();
        final AtomicReference<String> url = new AtomicReference<>();
        final AtomicReference<String> key = new AtomicReference<>();
        final AtomicInteger code = new AtomicInteger();

        @Override
        public void onSuccess(byte[] bytes) {
            data.set(bytes);
            done.countDown();
        }

        @Override
        public void onVecSuccess(String u, String k, byte[] bytes) {
            url.set(u);
            key.set(k);
            data.set(bytes);
            done.countDown();
        }

        @Override
        public void onFail(int errorCode) {
            code.set(errorCode);
            done.countDown();
        }

        /**
         * Waits at most 10 s, then returns the stored bytes; after onFail these are null, so
         * failing tests read code instead.
         */
        byte[] await() throws InterruptedException {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("no answer");
            }
            return data.get();
        }
    }
}
