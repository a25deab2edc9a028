package com.didichuxing.driver.sdk.push;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

/**
 * Reads a Wire message from bytes.
 */
final class ProtoParser {

    private ProtoParser() {
    }

    /** The message, or null when the bytes are null or not such a message. */
    static <T extends Message> T parse(byte[] data, Class<T> type) {
        if (data == null) {
            return null;
        }
        try {
            return new Wire().parseFrom(data, type);
        } catch (Exception e) {
            return null;
        }
    }
}
