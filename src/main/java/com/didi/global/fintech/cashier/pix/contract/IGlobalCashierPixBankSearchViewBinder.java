/*
 * View binder for the search view holder. style switches between the two Style values, and Kotlin
 * function types carry the cancel callback and the input callback, which receives the entered
 * String.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierSearchViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface IGlobalCashierPixBankSearchViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierSearchViewHolder> {

    void style(Style style);

    void cancelListener(Function0<Unit> listener);

    void inputListener(Function1<? super String, Unit> listener);

    enum Style {
        HomePage,
        SearchPage
    }
}
