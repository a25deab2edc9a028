package com.didi.global.fintech.cashier.core.contract;

/** The page of the policy that the user agrees to before paying: the agree button's click. */
public interface IGlobalCashierPolicyPresenter extends IGlobalBizCashierPresenter {
    void onConfirmClick();
}
