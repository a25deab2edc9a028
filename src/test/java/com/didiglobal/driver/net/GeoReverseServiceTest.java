package com.didiglobal.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.Bff;
import com.didiglobal.service_api.model.NGeoReverseResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** Reverse geocoding of the driver's position through the BFF ability, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GeoReverseServiceTest {

    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/driver/dGeoReverse", exchange -> {
            requestBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = ("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"area\":52090100,"
                    + "\"location_cityid\":52090100,\"location_country\":\"MX\",\"location_utc_offset\":-360}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        Bff.getBffConfig().setHostAddr("http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        Bff.getBffConfig().setHostAddr(null);
        server.stop(0);
    }

    @Test
    public void theDriversPositionComesBackAsItsCityAndCountry() throws Exception {
        AtomicReference<NGeoReverseResponse> result = new AtomicReference<>();
        new GeoReverseService().reverseGeocode(new ResponseListener<NGeoReverseResponse>() {
            @Override
            public void onSuccess(String tag, NGeoReverseResponse response) {
                result.set(response);
            }

            @Override
            public void onError(String tag, NBaseResponse error) {
                throw new AssertionError("no answer: " + (error == null ? null : error.getErrmsg()));
            }
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        NGeoReverseResponse response = result.get();
        assertNotNull(response);
        assertEquals(52090100, response.getLocationCityId());
        assertEquals("MX", response.getLocationCountry());
        assertEquals(-360, response.getLocationUtcOffset());
        assertEquals(0, response.getErrno());

        JsonObject sent = JsonParser.parseString(requestBody.get()).getAsJsonObject();
        assertTrue(sent.has("lat") && sent.has("lng"));
    }
}
