/*
 * Stand-in for the network foundation library's media types (com.didichuxing.foundation.net.c, a
 * scrambled name), outside code that no registry serves: a is raw bytes.
 */
package com.didichuxing.foundation.net;

public final class c {
    public static final MimeType a = MimeType.OCTET_STREAM;

    private c() {
    }
}
