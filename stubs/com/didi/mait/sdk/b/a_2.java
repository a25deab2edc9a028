/*
 * Stand-in for the Mait bundle SDK's result callback (com.didi.mait.sdk.b.a, a scrambled name; not
 * served): the answer of a request, the bundle config for a config fetch.
 */
package com.didi.mait.sdk.b;

public interface a_2 {
    void onResult(Object result);
}
