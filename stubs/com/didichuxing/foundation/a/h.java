/*
 * Stand-in for the short name under which part of the code calls the IO helper of the maker's
 * foundation library (not served): a(closeable) closes a stream quietly, as IoUtil does.
 */
package com.didichuxing.foundation.a;

import com.didichuxing.foundation.util.IoUtil;

import java.io.Closeable;

public final class h {

    private h() {
    }

    public static void a(Closeable closeable) {
        IoUtil.closeQuietly(closeable);
    }
}
