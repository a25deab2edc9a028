/*
 * Stand-in for Patrons, a native library that shrinks the heap's reserved address space on 32-bit
 * devices (native code, not loadable on the JVM): its settings are kept and init reports that it
 * did not start.
 */
package com.alibaba.android.patronus;

import android.content.Context;

public final class Patrons {

    /** The native part is missing: init's error code. */
    public static final int ERROR_NATIVE_UNAVAILABLE = -1;

    private Patrons() {
    }

    public static int init(Context context, PatronsConfig config) {
        return ERROR_NATIVE_UNAVAILABLE;
    }

    public static class PatronsConfig {
        public int periodOfCheck;
        public float periodOfShrink;
        public int lowerLimit;
        public long shrinkStep;
    }
}
