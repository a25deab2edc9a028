package com.didiglobal.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.Bff;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The popup resource host asking the server for the popups of a scene, one entry a tag. */
@RunWith(RobolectricTestRunner.class)
public class DialogProviderTest {

    private HttpServer server;
    private final AtomicReference<String> body = new AtomicReference<>();
    private final CountDownLatch received = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                body.set(bytes.toString(StandardCharsets.UTF_8.name()));
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        Bff.getBffConfig().setHostAddr("http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void homeSceneRequestCarriesTheSceneNameAndASignedBusinessParam() throws Exception {
        new DialogProvider().requestPermissions(1, Arrays.asList("popup_a", "popup_b"), null);

        assertTrue(received.await(10, TimeUnit.SECONDS));
        JsonObject sent = JsonParser.parseString(body.get()).getAsJsonObject();
        for (String tag : new String[] {"popup_a", "popup_b"}) {
            JsonObject entry = sent.getAsJsonObject(tag);
            assertEquals("dHome", entry.get("scene").getAsString());
            JsonObject bizParam = entry.getAsJsonObject("biz_param");
            assertEquals("Home", bizParam.get("scene").getAsString());
            assertEquals("MX_dididri_start_page", bizParam.get("resource_name").getAsString());
            assertFalse(bizParam.get("sig").getAsString().isEmpty());
        }
    }
}
