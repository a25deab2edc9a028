/*
 * Policy binder that reports its checked state and takes a Kotlin listener invoked with a link
 * string.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierPolicyViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IGlobalCashierPolicyViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierPolicyViewHolder> {
    void registerLinkListener(Function1<? super String, Unit> listener);
    boolean checked();
}
