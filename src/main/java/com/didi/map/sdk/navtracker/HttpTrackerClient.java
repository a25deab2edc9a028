/*
 * Static holder of one shared RPC HTTP client that POSTs raw bytes and returns the response body
 * as bytes. init must run before postBytes; isInitialized lets callers check this.
 */
package com.didi.map.sdk.navtracker;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryption;
import com.didichuxing.foundation.net.http.HttpMethod;

public class HttpTrackerClient {

    private static com.didichuxing.foundation.net.rpc.http.e httpClient;

    /**
     * Each call replaces any earlier client, and because the field is static every caller in the
     * process shares the replacement.
     */
    public static void init(Context context) {
        httpClient = new com.didichuxing.foundation.rpc.l(context)
                .a("http");

    }


    public static boolean isInitialized() {
        return httpClient != null;
    }

    public static byte[] postBytes(String url, byte[] content) throws Exception {
        com.didichuxing.foundation.net.rpc.http.h.a_2 reqBuilder = new com.didichuxing.foundation.net.rpc.http.h.a_2();
        reqBuilder.b(url).a(HttpMethod.POST,
                com.didichuxing.foundation.net.http.e.a(com.didichuxing.foundation.net.c.a, content));

        // Derives a fresh client from the shared one per request, passing its builder through
        // CertificateEncryption.configure. Before init, httpClient is null and this throws
        // NullPointerException; request failures propagate to the caller.
        com.didichuxing.foundation.net.rpc.http.i response = CertificateEncryption.configure(httpClient.newBuilder()).a()
                .newRpc(reqBuilder.a()).d();

        return new com.didichuxing.foundation.a.c().a(response.d().getContent());
    }


}
