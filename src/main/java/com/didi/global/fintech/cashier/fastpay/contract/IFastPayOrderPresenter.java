/*
 * Presenter for the fast-pay order screen, typed by order responses, handling add-card and confirm
 * clicks, title changes and an error toast.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.model.net.response.fastpay.FastPayOrderResponse;

public interface IFastPayOrderPresenter extends IFastPayBasePresenter<FastPayOrderResponse> {


    void onAddCardClick();

    void updateTitle(String title);

    void onConfirmBtnClick();

    void showLastMethodToast(String errMsg);

}
