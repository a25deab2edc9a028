/*
 * Stand-in for the body factory of the maker's network foundation library (not served): a text
 * body of a given media type.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.nio.charset.StandardCharsets;

public final class HttpEntities {

    private HttpEntities() {
    }

    /** The text in UTF-8, sent as the media type given. */
    public static HttpEntity create(String mimeType, String content) {
        MimeType type = MimeType.parse(mimeType);
        return new HttpEntity(content == null ? null : content.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public MimeType getContentType() {
                return type;
            }
        };
    }
}
