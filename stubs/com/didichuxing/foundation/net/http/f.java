/*
 * Stand-in for an HTTP body of the maker's network foundation library (not served), under the
 * short name the code uses: its bytes and their length, read through getContent or written out through writeTo.
 */
package com.didichuxing.foundation.net.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class f {

    private final byte[] content;

    public f(byte[] content) {
        this.content = content;
    }

    public long getContentLength() {
        return content.length;
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(content);
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }
}
