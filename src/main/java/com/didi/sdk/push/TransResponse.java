package com.didi.sdk.push;

/**
 * The answer to a request sent over the push connection: its raw bytes.
 */
public final class TransResponse {

    private final byte[] data;

    public TransResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
