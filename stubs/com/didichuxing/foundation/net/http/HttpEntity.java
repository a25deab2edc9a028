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
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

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

    /** The media type's charset, UTF-8 when it names none. */
    public Charset getCharset() {
        MimeType type = getContentType();
        String value = type == null ? "" : type.toString();
        int at = value.toLowerCase().indexOf("charset=");
        if (at < 0) {
            return StandardCharsets.UTF_8;
        }
        String name = value.substring(at + 8).split(";")[0].trim().replace("\"", "");
        return Charset.isSupported(name) ? Charset.forName(name) : StandardCharsets.UTF_8;
    }

    public void close() throws IOException {
    }
}
