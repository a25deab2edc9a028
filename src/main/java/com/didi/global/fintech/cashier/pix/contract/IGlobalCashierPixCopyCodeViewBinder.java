/*
 * Binder for the copy-code view holder; copyListener registers the Kotlin callback that runs when
 * a copy is requested.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder;
import com.didi.global.fintech.cashier.ui.IPixCopyCodeViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IGlobalCashierPixCopyCodeViewBinder extends IGlobalCashierBaseViewBinder<IPixCopyCodeViewHolder> {

    void copyListener(Function0<Unit> listener);

}
