/*
 * Runs HttpHeaderReqInterceptor once against a hand-built chain. The chain's proceed records the
 * request it is handed and replies 200; the test then reads headers off that recorded request. The
 * expected country and language are taken from LanguageManager at run time, so the test holds in
 * any locale. The original request is checked to still lack TripCountry, so the interceptor has to
 * pass a new request on rather than change the one it was given.
 */
package com.garvidor.didi.tnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The header interceptor as the request chain runs it: the request handed on carries the trip
 * country and the hint of country, channel and language.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHeaderReqInterceptorTest {

    @Test
    public void theRequestGoesOnWithTheCountryAndHintHeaders() throws Exception {
        // A one-element array, so that the anonymous chain can store the request it receives and
        // the test can read it afterwards.
        final HttpRequest[] sent = new HttpRequest[1];
        HttpRequest request = new HttpRequest.Builder().url("http://localhost/driver/status").build();
        Interceptor.Chain<HttpRequest, HttpResponse2> chain = new Interceptor.Chain<HttpRequest, HttpResponse2>() {
            @Override
            public HttpRequest getRequest() {
                return request;
            }

            @Override
            public HttpResponse2 proceed(HttpRequest next) {
                sent[0] = next;
                // A fixed reply with no headers and no body; the status check below expects the
                // interceptor to hand this reply back.
                return new HttpResponse2(200, Collections.emptyList(), null);
            }
        };

        HttpResponse2 response = new HttpHeaderReqInterceptor().intercept(chain);

        assertEquals(200, response.getStatus());
        String country = LanguageManager.getInstance().getCurrentLocale().getCountry();
        assertEquals(country, sent[0].getHeader("TripCountry"));
        // The hint header must hold a JSON object; a missing or non-JSON value makes the
        // JSONObject constructor throw, failing the test.
        JSONObject hint = new JSONObject(sent[0].getHeader("didi-header-hint-content"));
        assertEquals(country, hint.getString("trip_country"));
        assertEquals(LanguageManager.getInstance().getCurrentLanguage(), hint.getString("lang"));
        // The city goes along once the session holds one (the start may have stored it).
        assertEquals(com.didichuxing.driver.sdk.app.SessionInfo.getInstance().getRefreshToken() != null,
                hint.has("location_cityid"));
        // The request the chain started with keeps no TripCountry header.
        assertNull(request.getHeader("TripCountry"));
    }
}
