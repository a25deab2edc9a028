/*
 * Dialog-view contract for the Pix code. It toggles its own visibility, exposes its root View,
 * follows GlobalCashierPixState changes and takes Kotlin callbacks for the paid and cancel
 * buttons.
 */
package com.didi.global.fintech.cashier.pix.contract;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IGlobalCashierPixDialogView {

    enum Type {Normal, Prepay}

    public void visibility(boolean b);

    public View getView();

    public void updateState(GlobalCashierPixState state);

    public void setOnPaidClickListener(Function0<Unit> listener);

    public void setOnCancelClickListener(Function0<Unit> listener);
}
