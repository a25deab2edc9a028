/*
 * Stand-in for Tencent Matrix's native WebView pre-allocation hook (matrix-hooks: native code that
 * can't load on the JVM host).
 */
package com.tencent.matrix.hook.memory;

import com.tencent.matrix.hook.AbsHook;

public final class WVPreAllocHook extends AbsHook {

    public static final WVPreAllocHook INSTANCE = new WVPreAllocHook();

    private WVPreAllocHook() {
    }
}
