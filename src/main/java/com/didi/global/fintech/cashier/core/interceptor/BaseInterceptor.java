/*
 * Declares a generic hook that handles data in a context, taking any number of intent callbacks.
 */
package com.didi.global.fintech.cashier.core.interceptor;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface BaseInterceptor<T> {

    void intercept(Context context, T data, Function1<? super Intent, Unit>... actions);
}
