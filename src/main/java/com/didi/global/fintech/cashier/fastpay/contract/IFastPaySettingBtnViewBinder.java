/*
 * Binds the main settings button, handling its click and letting callers set its label together
 * with a fast-pay status.
 */
package com.didi.global.fintech.cashier.fastpay.contract;

import com.didi.global.fintech.cashier.fastpay.consts.FastPayStatus;
import com.didi.global.fintech.cashier.ui.IFastPayMainBtnViewHolder;

public interface IFastPaySettingBtnViewBinder<D> extends IFastPayBaseViewBinder<D, IFastPayMainBtnViewHolder> {

    void onStatusBtnClick();

    void changeStatus(String text, FastPayStatus css);
}
