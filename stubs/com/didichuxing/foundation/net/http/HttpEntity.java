/*
 * Stand-in for the body of an HTTP message of the maker's network foundation library (not
 * served): its bytes, read through getContent, and their media type when known. Subclasses give
 * other sources (AbstractHttpEntity).
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpEntity {

    private final byte[] content;

    /** An entity whose subclass gives its content. */
    protected HttpEntity() {
        this(null);
    }

    public HttpEntity(byte[] content) {
        this.content = content == null ? new byte[0] : content;
    }

    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(content);
    }

    /** The length in bytes. */
    public long getContentLength() {
        return content.length;
    }

    /** Null when the media type is not known. */
    public MimeType getContentType() {
        return null;
    }

    public void close() throws IOException {
    }
}
