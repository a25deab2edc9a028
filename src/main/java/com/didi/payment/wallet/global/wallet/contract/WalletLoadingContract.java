package com.didi.payment.wallet.global.wallet.contract;

/** A wallet screen that shows its own loading, which the wallet's routes show while they open a page. */
public interface WalletLoadingContract {
    void showLoadingDialog();

    void dismissLoadingDialog();
}
