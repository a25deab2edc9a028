/*
 * Stand-in for the base of custom HTTP bodies of the maker's network foundation library (not
 * served): a subclass gives the content stream and its media type.
 */
package com.didichuxing.foundation.net.http;

import com.didichuxing.foundation.net.MimeType;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractHttpEntity extends HttpEntity {

    protected AbstractHttpEntity() {
        super(null);
    }

    @Override
    public abstract InputStream getContent() throws IOException;

    @Override
    public abstract MimeType getContentType();

    /** Not known before the subclass's stream is read. */
    @Override
    public long getContentLength() {
        return -1;
    }
}
