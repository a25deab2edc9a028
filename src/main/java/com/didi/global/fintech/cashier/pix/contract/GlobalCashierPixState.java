package com.didi.global.fintech.cashier.pix.contract;

/**
 * Where a Pix pay stands: the code is shown (Normal), the pay's status is being asked (Loading),
 * the asking ran out without a result (Timeout), or the pay went through (Success).
 */
public enum GlobalCashierPixState {
    Normal, Loading, Timeout, Success
}
