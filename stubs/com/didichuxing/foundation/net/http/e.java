/*
 * Stand-in for the network foundation library's entity factory (com.didichuxing.foundation.net.http.e,
 * a scrambled name), outside code that no registry serves: a(type, bytes) is a request body of
 * those bytes and that media type.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

public final class e {

    private e() {
    }

    public static HttpEntity a(final MimeType type, byte[] content) {
        return new HttpEntity(content) {
            @Override
            public MimeType getContentType() {
                return type;
            }
        };
    }
}
