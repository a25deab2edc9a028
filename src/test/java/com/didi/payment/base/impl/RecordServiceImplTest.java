/*
 * Shows a bubble on a page and checks that the resulting record call reaches the marketing host
 * with the expected tunnel target, path and form body. The test puts a bubble layout into a page,
 * registers it with BubbleEventManager under a key, and binds a bubble to a target view. Idling
 * the main looper then lets the posted work run. MarketingHost acts as an HTTPS proxy on the
 * loopback address. It accepts a CONNECT, ends the TLS itself, queues each request it reads, and
 * answers with an empty JSON object.
 */
package com.didi.payment.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.payment.wallet_ui.bubble.BubbleFrameLayout;
import com.didi.payment.wallet_ui.bubble.BubbleInfo;
import com.didi.payment.wallet_ui.bubble.BubbleRichInfo;
import com.didi.payment.wallet_ui.bubble.ExtraParams;
import com.didi.payment.wallet_ui.bubble.ViewExtsKt;
import com.didi.payment.wallet_ui.bubble.event.BubbleEventManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * The wallet's record service (DRouter's IRecordService), as a shown bubble calls it. The JDK's own
 * TLS serves the local host: Robolectric's Conscrypt provider is off here (with it first, the JDK's
 * TLS can't start).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecordServiceImplTest {

    /**
     * Public and static so that Robolectric can build it.
     */
    public static class BubblePage extends Activity {
    }

    @Test
    public void shownBubbleIsRecordedAtTheMarketingHost() throws Exception {
        Activity page = Robolectric.buildActivity(BubblePage.class).setup().get();
        FrameLayout root = new FrameLayout(page);
        View target = new View(page);
        BubbleFrameLayout bubbles = new BubbleFrameLayout(page);
        // target is added before bubbles, so the bubble layer is drawn above it in the
        // FrameLayout.
        root.addView(target);
        root.addView(bubbles);
        page.setContentView(root);
        BubbleRichInfo text = new BubbleRichInfo();
        text.setText("New offer");
        // The ExtraParams values k1, r1, p1 and a1 come back in the body as otherKey, resourceId,
        // planId and activityId respectively.
        BubbleInfo info = new BubbleInfo("#FF1F6FEB", text, null, null, false,
                new ExtraParams("k1", "r1", "p1", "a1"), false);
        // The key "record-test" ties this layout to the bindBubble call below. unRegister in the
        // finally block drops it even when an assert fails.
        BubbleEventManager.INSTANCE.register("record-test", bubbles);
        // Creating the host sets the proxy properties and the default socket factory, and
        // try-with-resources restores them on exit.
        try (MarketingHost host = new MarketingHost()) {
            ViewExtsKt.bindBubble(target, info, "record-test", "", 0, null, null, null);
            // Runs what bindBubble posted to the main looper. The poll below still waits up to 10
            // seconds and returns null if no request arrives, which assertNotNull turns into a
            // failure.
            shadowOf(Looper.getMainLooper()).idle();

            MarketingHost.Request sent = host.requests.poll(10, TimeUnit.SECONDS);
            assertNotNull(sent);
            // The tunnel is the CONNECT target as host:port. It shows that the client named the
            // gateway host on port 443 and reached it only through the proxy.
            assertEquals("marketing-gateway.example:443", sent.tunnel);
            assertEquals("/global-fintech/marketing/marketing-gateway-web/resource/record", sent.path);
            assertEquals("resourceId=r1&planId=p1&activityId=a1&otherKey=k1", sent.body);
        } finally {
            BubbleEventManager.INSTANCE.unRegister("record-test", bubbles);
        }
    }

    /**
     * The marketing host on this machine. The code's host name stays: the JDK's HTTPS proxy setting
     * points the app's calls at this host, which takes the tunnel to the named host, ends its TLS
     * with a certificate for that name (test resource tls/marketing-gateway.p12, which the client
     * trusts while the host runs) and answers each request with an empty JSON object.
     */
    static final class MarketingHost implements AutoCloseable {
        /**
         * One request as the host saw it: the CONNECT target, the path from the inner request
         * line, and the body decoded as UTF-8.
         */
        static final class Request {
            final String tunnel;
            final String path;
            final String body;

            Request(String tunnel, String path, String body) {
                this.tunnel = tunnel;
                this.path = path;
                this.body = body;
            }
        }

        /**
         * Unlocks both the PKCS12 store and the key inside it.
         */
        private static final char[] PASSWORD = "testhost".toCharArray();
        /**
         * Filled by the serving thread and read by the test thread, which blocks on poll until an
         * entry arrives.
         */
        final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
        /**
         * Port 0 takes any free port, bound to loopback only, with a backlog of 50. The port
         * actually chosen goes into https.proxyPort.
         */
        private final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        /**
         * Kept so that close can put the process-wide default back.
         */
        private final SSLSocketFactory clientDefault = HttpsURLConnection.getDefaultSSLSocketFactory();
        /**
         * Pinned to SunJSSE, the JDK's provider; the key and trust factories below use it as well.
         */
        private final SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");

        MarketingHost() throws Exception {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = getClass().getResourceAsStream("/tls/marketing-gateway.p12")) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            // The same store serves as the trust source, so the client trusts the host's own
            // certificate while this context is the default.
            trustManagers.init(keys);
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            // This is process-wide: every HttpsURLConnection opened from now until close uses this
            // context for both trust and keys.
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            // With these JDK proxy properties, HTTPS connections go by CONNECT through this
            // loopback port instead of straight to the named host.
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            Thread serving = new Thread(this::serve, "marketing-host");
            // A daemon thread, so a blocked accept never keeps the JVM alive.
            serving.setDaemon(true);
            serving.start();
        }

        private void serve() {
            // Serves one connection at a time: each accepted socket is fully handled and closed
            // before the next accept.
            while (!proxy.isClosed()) {
                try (Socket socket = proxy.accept()) {
                    // The head is the CONNECT request. Token 1 of "CONNECT host:port HTTP/1.1" is
                    // the host:port target.
                    String tunnel = head(socket.getInputStream()).split(" ")[1];
                    // The 200 reply tells the client the tunnel is open, after which it starts TLS
                    // on the same socket.
                    socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                    // Layers server-side TLS over the socket that is already connected. autoClose
                    // false leaves closing the raw socket to the outer try.
                    try (SSLSocket secure = (SSLSocket) tls.getSocketFactory()
                            .createSocket(socket, null, socket.getPort(), false)) {
                        secure.setUseClientMode(false);
                        String head = head(secure.getInputStream());
                        // Stays 0 when there is no Content-Length header, and readNBytes then
                        // reads nothing.
                        int length = 0;
                        for (String line : head.split("\r\n")) {
                            if (line.toLowerCase().startsWith("content-length:")) {
                                // 15 is the length of "content-length:". The name is matched after
                                // toLowerCase and the value is trimmed, so "Content-Length: 57"
                                // gives 57.
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        // The head read stopped exactly at the blank line, so the body starts
                        // here. readNBytes blocks until it has length bytes or the stream ends.
                        byte[] body = secure.getInputStream().readNBytes(length);
                        // The path is token 1 of the inner request line, so "POST /path HTTP/1.1"
                        // gives /path.
                        requests.add(new Request(tunnel, head.split(" ")[1], new String(body, StandardCharsets.UTF_8)));
                        OutputStream out = secure.getOutputStream();
                        // Content-Length 2 matches the two bytes of {}. Connection: close tells
                        // the client not to reuse the socket, which is closed right after.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: 2\r\n"
                                + "Connection: close\r\n\r\n{}").getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    }
                } catch (IOException closed) {
                    // the host was closed, or a caller went away
                }
            }
        }

        /** The request line and headers, read up to the blank line and no further. */
        private static String head(InputStream in) throws IOException {
            // Reads one byte at a time so nothing past the blank line is consumed. A buffered read
            // could swallow the body or the TLS handshake that follows the CONNECT.
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                head.write(b);
                String text = head.toString(StandardCharsets.US_ASCII);
                if (text.endsWith("\r\n\r\n")) {
                    return text;
                }
            }
            // A stream that ends before the blank line counts as an error. serve catches it as an
            // IOException and goes on to the next accept.
            throw new IOException("closed before the end of the head");
        }

        @Override
        public void close() throws IOException {
            // Undoes every global change the constructor made, so later code in the same JVM
            // connects directly using the original socket factory.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(clientDefault);
            // Closing the server socket makes the pending accept throw. The loop then sees
            // isClosed and ends.
            proxy.close();
        }
    }
}
