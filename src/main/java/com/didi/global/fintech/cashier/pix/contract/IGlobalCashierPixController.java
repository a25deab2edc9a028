/*
 * Lets callers push a GlobalCashierPixState, call finish, and read the Pix code string.
 */
package com.didi.global.fintech.cashier.pix.contract;

public interface IGlobalCashierPixController {

    public void updateState(GlobalCashierPixState state);

    public void finish();


    String getPixCode();
}
