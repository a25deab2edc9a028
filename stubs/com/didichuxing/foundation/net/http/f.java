/*
 * Stand-in for an HTTP body of the maker's network foundation library (not served), under the
 * short name the code uses: its bytes, written out through writeTo.
 */
package com.didichuxing.foundation.net.http;

import java.io.IOException;
import java.io.OutputStream;

public final class f {

    private final byte[] content;

    public f(byte[] content) {
        this.content = content;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
        out.flush();
    }
}
