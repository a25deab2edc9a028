/*
 * Declares a request taking P that delivers R through a callback, plus cancel.
 */
package com.didi.map.sdk.psglocation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface AsyncOperation<P, R> {
    void request(P p, Function1<? super R, Unit> callback);

    void cancel();
}
