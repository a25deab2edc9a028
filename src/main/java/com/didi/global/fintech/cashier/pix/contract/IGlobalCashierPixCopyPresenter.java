package com.didi.global.fintech.cashier.pix.contract;

/** The Pix code page: the code's copy, and the answers of the pay's dialog (paid, cancel, stop waiting). */
public interface IGlobalCashierPixCopyPresenter extends IGlobalCashierPixCorePresenter {
    void onCopy();

    void onPaid();

    void onCancel();

    void onStop();
}
