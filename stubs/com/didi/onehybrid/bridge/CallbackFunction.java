/*
 * Stand-in for the hybrid library's answer to a call from a web page (maker's hybrid library, not
 * served).
 */
package com.didi.onehybrid.bridge;

public interface CallbackFunction extends com.didi.onehybrid.b.c {
}
