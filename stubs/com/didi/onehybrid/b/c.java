/*
 * Stand-in for the hybrid library's answer to a call from a web page, under the short name part of
 * the code uses (maker's hybrid library, not served). The bridge's other callback names extend it.
 */
package com.didi.onehybrid.b;

public interface c {
    void onCallBack(Object... args);
}
