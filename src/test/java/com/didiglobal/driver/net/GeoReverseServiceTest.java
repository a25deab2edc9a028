/*
 * Runs GeoReverseService.reverseGeocode against a local server that answers a fixed location
 * payload, capturing the parsed response from onSuccess; onError throws, so an error fails the
 * test. Once the callback has run, the parsed city id, country, UTC offset and errno are compared
 * with the payload. The recorded request is then checked for its path and for lat and lng in its
 * body.
 */
package com.didiglobal.driver.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.service_api.model.NGeoReverseResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** Reverse geocoding of the driver's position through the BFF ability, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class GeoReverseServiceTest {

    private LocalBffServer server;

    @Before
    public void setUp() throws Exception {
        // area and location_cityid share one value; only location_cityid is asserted, through
        // getLocationCityId.
        server = LocalBffServer.answering("{\"errno\":0,\"errmsg\":\"ok\",\"data\":{\"area\":52090100,"
                + "\"location_cityid\":52090100,\"location_country\":\"MX\",\"location_utc_offset\":-360}}");
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theDriversPositionComesBackAsItsCityAndCountry() throws Exception {
        // The AtomicReference lets the anonymous listener store the result and the test read it
        // after waiting.
        AtomicReference<NGeoReverseResponse> result = new AtomicReference<>();
        new GeoReverseService().reverseGeocode(new ResponseListener<NGeoReverseResponse>() {
            @Override
            public void onSuccess(String tag, NGeoReverseResponse response) {
                result.set(response);
            }

            @Override
            public void onError(String tag, NBaseResponse error) {
                // error may be null, so the message is built without calling getErrmsg on a null
                // error.
                throw new AssertionError("no answer: " + (error == null ? null : error.getErrmsg()));
            }
        });
        // The answer arrives asynchronously, so the test waits until the reference is set.
        assertTrue(LocalBffServer.idleUntil(() -> result.get() != null));
        NGeoReverseResponse response = result.get();
        assertEquals(52090100, response.getLocationCityId());
        assertEquals("MX", response.getLocationCountry());
        assertEquals(-360, response.getLocationUtcOffset());
        assertEquals(0, response.getErrno());

        // Read after the answer, by which point the request has been made.
        LocalBffServer.Request request = server.nextRequest();
        assertEquals("/driver/dGeoReverse", request.path);
        JsonObject sent = JsonParser.parseString(request.body).getAsJsonObject();
        // Only the presence of the coordinates is checked, not their values.
        assertTrue(sent.has("lat") && sent.has("lng"));
    }
}
