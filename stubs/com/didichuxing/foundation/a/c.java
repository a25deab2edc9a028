/*
 * Stand-in for the foundation library's stream reader (com.didichuxing.foundation.a.c, a scrambled
 * name), outside code that no registry serves: a(in) reads a stream to its end.
 */
package com.didichuxing.foundation.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class c {

    public byte[] a(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
