/*
 * Stand-in for a text body of the maker's network foundation library (not served): the text's
 * UTF-8 bytes with its media type.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.nio.charset.StandardCharsets;

public class HttpBody extends HttpEntity {

    private final MimeType contentType;

    private HttpBody(MimeType contentType, byte[] content) {
        super(content);
        this.contentType = contentType;
    }

    public static HttpBody create(MimeType contentType, String text) {
        return new HttpBody(contentType, text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8));
    }

    public static HttpBody create(MimeType contentType, byte[] content) {
        return new HttpBody(contentType, content == null ? new byte[0] : content);
    }

    @Override
    public MimeType getContentType() {
        return contentType;
    }
}
