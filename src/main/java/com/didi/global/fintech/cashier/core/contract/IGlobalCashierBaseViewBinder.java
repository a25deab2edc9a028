/*
 * Binds a typed cashier view holder to data; viewBind returns a binder, so a call such as
 * viewBind(vh).setupView(data) can chain.
 */
package com.didi.global.fintech.cashier.core.contract;

import com.didi.global.fintech.cashier.ui.IGlobalCashierBaseViewHolder;

/**
 * 收银台view包装接口
 */
public interface IGlobalCashierBaseViewBinder<T extends IGlobalCashierBaseViewHolder> {

    IGlobalCashierBaseViewBinder<T> viewBind(T vh);

    /**
     * 数据校验
     */
    boolean validate(Object data);

    void setupView(Object data);

    void visible(boolean visible);

    boolean defaultVisible();

}
