package com.didi.global.fintech.cashier.core.contract;

import java.util.List;

/** The presenter of a cashier page: it keeps the page's view binders and hears where a back came from. */
public interface IGlobalCashierBasePresenter extends IPresenter<IGlobalCashierBaseView> {

    List<IGlobalCashierBaseViewBinder<?>> getViewBinders();

    void onBackPressed(String from);
}
