/*
 * Stand-in for the server address of the maker's push transport library (not served).
 */
package com.didi.sdk.tpush.config;

public final class PushAddress {

    private final String host;
    private final int port;

    public PushAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
