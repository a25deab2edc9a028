/*
 * Stand-in for the map SDK's certificate pinning library (the maker's library, not served): it
 * would pin the map servers' certificates on a client; no certificates ship here, so the client is
 * built as given, on the platform's trust store.
 */
package com.didi.map.certificateencryption;

import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;

public final class CertificateEncryption {

    private CertificateEncryption() {
    }

    public static HttpRpcClient.Builder apply(HttpRpcClient.Builder builder) {
        return builder;
    }

    public static com.didichuxing.foundation.net.rpc.http.e.Builder configure(com.didichuxing.foundation.net.rpc.http.e.Builder builder) {
        return builder;
    }
}
