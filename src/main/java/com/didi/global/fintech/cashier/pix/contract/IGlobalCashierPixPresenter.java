package com.didi.global.fintech.cashier.pix.contract;

import com.didi.global.fintech.cashier.core.contract.IPresenter;

/** The presenter that a Pix code view is bound to. */
public interface IGlobalCashierPixPresenter extends IPresenter<IGlobalCashierPixView> {
}
