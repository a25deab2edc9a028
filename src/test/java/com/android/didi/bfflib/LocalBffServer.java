package com.android.didi.bfflib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A BFF host on this machine for tests: Bff points at it while it runs; it answers each request
 * with the reply that the test gives and keeps what was sent.
 */
public final class LocalBffServer implements AutoCloseable {

    /** One request that reached the host. */
    public static final class Request {
        public final String path;
        /** The query of its address, decoded; null without one. */
        public final String query;
        public final String body;

        Request(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private volatile String reply;
    private volatile String onlyAbility;

    private LocalBffServer(String reply, HttpServer server) {
        this.reply = reply;
        this.server = server;
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                requests.add(new Request(exchange.getRequestURI().getPath(), exchange.getRequestURI().getQuery(),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            }
            String answer = onlyAbility == null || exchange.getRequestURI().getPath().endsWith(onlyAbility) ? this.reply : null;
            if (answer == null) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            exchange.close();
        });
        server.start();
        Bff.getBffConfig().setHostAddr("http://localhost:" + server.getAddress().getPort());
    }

    /** A host that answers every request with this body; null answers with a server error. */
    public static LocalBffServer answering(String body) throws IOException {
        return new LocalBffServer(body, HttpServer.create(new InetSocketAddress("localhost", 0), 0));
    }

    /** A host on the app's configured server (driver_server_url) that answers every request with this body. */
    public static LocalBffServer answeringOnTheConfiguredPort(String body) throws IOException, InterruptedException {
        return new LocalBffServer(body, onTheConfiguredPort());
    }

    /** A host that answers the calls of this ability with this body, and the others with a server error. */
    public static LocalBffServer answeringOnly(String ability, String body) throws IOException {
        LocalBffServer server = answering(body);
        server.onlyAbility = ability;
        return server;
    }

    /**
     * An unstarted server on port 8080 of this machine, where the app's configured server
     * (driver_server_url) is; waits up to 20 seconds while another test still holds the port.
     */
    public static HttpServer onTheConfiguredPort() throws IOException, InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(100);
            }
        }
    }

    /** The port on this machine that the host listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Answers the requests from now on with this body. */
    public void answer(String body) {
        reply = body;
    }

    /** The next request that reached the host, waiting up to ten seconds; null if none came. */
    public Request nextRequest() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /** Whether a call of this ability has reached the host. */
    public boolean received(String ability) {
        return requests.stream().anyMatch(r -> r.path.endsWith(ability));
    }

    @Override
    public void close() {
        Bff.getBffConfig().setHostAddr(null);
        server.stop(0);
    }

    /** Runs the main looper until the condition holds or thirty seconds pass (a loaded machine answers slowly); says whether it holds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }
}
