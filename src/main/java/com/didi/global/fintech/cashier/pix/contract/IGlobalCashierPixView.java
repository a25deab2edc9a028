/*
 * Pay-view contract for the Pix code screen. On top of the base pay view it toggles visibility,
 * follows GlobalCashierPixState, receives the Pix code string and takes Kotlin callbacks for the
 * confirm, paid and cancel buttons.
 */
package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPayView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface IGlobalCashierPixView extends IGlobalCashierPayView {

    public enum Type {Normal, Prepay}

    public void visibility(boolean b);

    public void updateState(GlobalCashierPixState state);

    public void updatePixCode(String code);

    public void setOnConfirmClickListener(Function0<Unit> listener);

    public void setOnPaidClickListener(Function0<Unit> listener);

    public void setOnCancelClickListener(Function0<Unit> listener);
}
