/*
 * Runs DriverBffIntercepter on one request built from a URL and a JSON body, and returns the URL
 * of the request it passes to proceed. The expected multi-ability URL is made by sorting the
 * ability names and joining them with an underscore. That string is MD5-hashed in lower case and
 * the hash is added as a path segment before any query.
 */
package com.garvidor.didi.tnet.bff;

import static org.junit.Assert.assertEquals;

import com.didi.sdk.util.Md5Util;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRequest;
import com.didichuxing.foundation.net.rpc.http.HttpResponse2;
import com.didichuxing.foundation.rpc.Interceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The BFF interceptor as the request chain runs it: a multi-ability request goes on to a path
 * named by its sorted abilities, any other request as it came.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverBffIntercepterTest {

    private static String sentUrl(String url, String body) throws Exception {
        final HttpRequest[] sent = new HttpRequest[1];
        HttpRequest request = new HttpRequest.Builder().url(url)
                .setEntity(new HttpEntity(body.getBytes(StandardCharsets.UTF_8))).build();
        new DriverBffIntercepter().intercept(new Interceptor.Chain<HttpRequest, HttpResponse2>() {
            @Override
            public HttpRequest getRequest() {
                return request;
            }

            @Override
            public HttpResponse2 proceed(HttpRequest next) {
                sent[0] = next;
                return new HttpResponse2(200, Collections.emptyList(), null);
            }
        });
        // If the interceptor never calls proceed, sent stays null and this line throws.
        return sent[0].getUrl();
    }

    @Test
    public void aMultiAbilityRequestGoesToThePathOfItsSortedAbilities() throws Exception {
        // The body lists driver/status before driver/card, while the expected hash input has
        // driver/card first, so the order of keys in the body does not matter.
        String url = sentUrl("http://localhost/gateway/halo/v1/multi/ability?lang=en",
                "{\"abilities\":{\"driver/status\":{},\"driver/card\":{}}}");

        // The query string is kept and follows the new segment.
        assertEquals("http://localhost/gateway/halo/v1/multi/ability/"
                + Md5Util.md5("driver/card_driver/status").toLowerCase() + "?lang=en", url);
    }

    @Test
    public void otherRequestsAndEmptyAbilitiesGoOnUnchanged() throws Exception {
        // A path without multi keeps its URL even when abilities are present; the multi path keeps
        // its URL when the abilities object is empty.
        assertEquals("http://localhost/gateway/halo/v1/ability",
                sentUrl("http://localhost/gateway/halo/v1/ability", "{\"abilities\":{\"a\":{}}}"));
        assertEquals("http://localhost/gateway/halo/v1/multi/ability",
                sentUrl("http://localhost/gateway/halo/v1/multi/ability", "{\"abilities\":{}}"));
    }
}
