package com.didi.global.fintech.cashier.core.action;

/**
 * What every cashier action handler has: GlobalCashierActionsHandler keeps one of each kind for the
 * life of the process and lets each release what it holds when the cashier closes.
 */
public interface IGlobalCashierBaseActionHandler {

    void onDestroy();
}
