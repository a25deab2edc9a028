// Stand-in for the maker's native PIN library (outside code that no registry serves): its salting
// is done in native code that does not load on the JVM host, so it refuses, and a PIN check that
// needs it fails closed.
package com.didi.lib;

import android.content.Context;

public final class PinVerify {

    private PinVerify() {
    }

    public static String salt(Context context, String bizTag) {
        throw new UnsupportedOperationException("the native PIN library is not loaded");
    }
}
