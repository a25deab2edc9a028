/*
 * Contract for a Pix loading view that can be shown or hidden, exposes its View and follows
 * GlobalCashierPixState.
 */
package com.didi.global.fintech.cashier.pix.contract;

import android.view.View;

public interface IGlobalCashierPixLoadingView {
    public void visibility(boolean b);
    public View getView();
    public void updateState(GlobalCashierPixState state);
}
