/*
 * Stand-in for the Mait bundle SDK's load callback (com.didi.mait.sdk.d.b, a scrambled name; not
 * served): the load starts (lazily or not), gives the page's bundle, or fails.
 */
package com.didi.mait.sdk.d;

import com.didi.mait.sdk.bean.BundleResult;

public interface b {
    void a(boolean lazy);

    void a(BundleResult bundleResult);

    void a(Exception exception);
}
