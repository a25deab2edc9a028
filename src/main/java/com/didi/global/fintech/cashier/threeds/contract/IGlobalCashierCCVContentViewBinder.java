/*
 * View binder over the CVV view holder that exposes the entered CVV text, registers a listener
 * that receives an Integer when the text changes, and forwards drawer clicks.
 */
package com.didi.global.fintech.cashier.threeds.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBaseViewBinder;
import com.didi.global.fintech.cashier.ui.IGlobalCashierCVVViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface IGlobalCashierCCVContentViewBinder extends IGlobalCashierBaseViewBinder<IGlobalCashierCVVViewHolder> {

    String getCvvContent();

    void registerTextChangeListener(Function1<? super Integer, Unit> f);

    void onDrawerClick();
}
