/*
 * Stand-in for the body of an HTTP message of the maker's network foundation library (not
 * served): its bytes, read through getContent.
 */
package com.didichuxing.foundation.net.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public final class HttpEntity {

    private final byte[] content;

    public HttpEntity(byte[] content) {
        this.content = content == null ? new byte[0] : content;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }
}
