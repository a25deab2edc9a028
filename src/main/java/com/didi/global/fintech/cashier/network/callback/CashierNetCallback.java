/*
 * Receives a cashier request's outcome: the typed result T on success, or a CashierError on
 * failure.
 */
package com.didi.global.fintech.cashier.network.callback;

import com.didi.global.fintech.cashier.model.CashierError;

/**
 * Function：支付收银台请求成功/失败的回调函数
 */
public interface CashierNetCallback<T> {
    void onSuccess(T obj);

    void onFailure(CashierError error);
}
